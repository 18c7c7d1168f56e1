/*
 * Holds one immutable history record and derives its display strings. The content kind is computed
 * from the scanned data by QrContentRouter and cached. getTitle and getTypeName switch on that
 * kind, reading localized strings through the application's resources. formatTime picks a clock or
 * a date format by comparing the timestamp with today's midnight.
 */
package unnamed;

import android.content.res.Resources;

import com.dorrarex.qrscanner.R;
import com.evvania.qrscanner.QRScannerApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One history row. text holds the title column, content the scanned data and verdict the verdict
 * column. The content kind comes from getType.
 */
public class HistoryEntry
{
    /**
     * Cache for getType. Since 0 marks it unset, a detected type of 0 is recomputed on every call.
     */
    private int cachedType = 0;

    public final long id;
    public final long timestamp;
    public final String text;
    public final String content;
    public final int verdict;

    public HistoryEntry(long id, long time, String text, String content, int verdict)
    {
        this.id = id;
        timestamp = time;
        this.text = text;
        this.content = content;
        this.verdict = verdict;
    }

    public String formatTime()
    {
        // Starts from now in the default time zone and truncates it to 00:00:00.000 of today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Example: at 15:00, an entry from 09:15 today shows "09:15" and one from 23:50 yesterday
        // shows its date as dd/MM/yy. A timestamp exactly at midnight counts as earlier.
        SimpleDateFormat df = timestamp > calendar.getTimeInMillis()
                ? new SimpleDateFormat("HH:mm")
                : new SimpleDateFormat("dd/MM/yy");

        return df.format(new Date(timestamp)).toString();
    }

    public int getType()
    {
        // 0 means the type has not been detected yet
        if (cachedType == 0) cachedType = QrContentRouter.detectType(content);
        return cachedType;
    }

    public String getTitle()
    {
        Resources resources = QRScannerApp.getInstance().getResources();
        String title = "";
        switch (getType())
        {
            case 1: // text
                // Keeps the first line and marks the cut, so content "abc\ndef" gives "abc...".
                // Text without a newline is returned whole.
                title = content.contains("\n") ? content.substring(0, content.indexOf("\n")) + "..." : content;
                break;
            case 2: // vCard
            case 4: // Wi-Fi
            case 5: // vCalendar
            case 10: // vEvent
                title = text;
                break;
            case 3: // URL
                // A URL with verdict 2 is titled by the raw link rather than the stored title.
                title = verdict == 2 ? content : text;
                break;
            case 6:
                title = resources.getString(R.string.history_type_email);
                break;
            case 7:
                title = resources.getString(R.string.history_type_phone);
                break;
            case 8:
                title = resources.getString(R.string.history_type_sms);
                break;
        }
        // Types without a case, such as 9 or 12, give an empty title, which HistoryAdapter
        // replaces with the type name.
        return title;
    }

    public String getTypeName()
    {
        Resources resources = QRScannerApp.getInstance().getResources();
        String typeName = "";

        int typeTextRessource = 0;
        switch (getType())
        {
            case 1:
                typeTextRessource = R.string.history_type_text;
                break;
            case 2:
                typeTextRessource = R.string.history_type_vcard;
                break;
            case 3:
                if (verdict == 2)
                {
                    typeTextRessource = R.string.history_bad_url;
                }
                else
                {
                    // A URL not marked with verdict 2 shows the link itself as its type line.
                    typeName = content;
                }
                break;
            case 4:
                typeTextRessource = R.string.history_type_wifi;
                break;
            case 5:
                typeTextRessource = R.string.history_type_vcalendar;
                break;
            case 6:
                typeTextRessource = R.string.history_type_email;
                break;
            case 7:
                typeTextRessource = R.string.history_type_phone;
                break;
            case 8:
                typeTextRessource = R.string.history_type_sms;
                break;
            case 10:
                typeTextRessource = R.string.history_type_vevent;
                break;
            case 12:
                typeName = content;
                break;
        }

        // 0 means no resource was chosen, so cases that set typeName directly keep that string,
        // and unknown types keep "".
        if (typeTextRessource > 0)
        {
            typeName = resources.getString(typeTextRessource);
        }
        return typeName;
    }

}
