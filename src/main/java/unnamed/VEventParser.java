/*
 * Reads iCalendar event text into display fields. It splits the text into quote-aware lines and
 * takes the value after each known property prefix. DTSTAMP, DTSTART and DTEND are turned into
 * locale date strings, and toString joins the non-empty fields into labelled text. All parsing
 * happens in the constructor.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VEventParser {
    private static final String TAG = "VEventParser";
    private String categories;
    private String dtEnd;
    private String dtStamp;
    private String dtStart;
    private String eventClass;
    private String location;
    private String summary;
    private String url;

    public VEventParser(String data) {
        List<String> lines = new ArrayList();
        boolean isQuotedText = false;
        StringBuilder sb = new StringBuilder();
        // The line splitting works as in VCardParser: a '"' toggles quoted mode and is kept, and
        // CR or LF inside quotes stay in the line. Outside quotes each CR or LF ends a line, so
        // CRLF adds an empty line that matches no prefix.
        for (char ch : data.toCharArray()) {
            if (ch != '\n' && ch != '\r') {
                if (ch == '\"') {
                    isQuotedText = !isQuotedText;
                }
            } else if (!isQuotedText) {
                // line breaks outside quotes end the current line
                lines.add(sb.toString());
                sb = new StringBuilder();
                continue;
            }
            sb.append(ch);
        }
        lines.add(sb.toString());
        // Only the text up to the minutes is parsed (see upToMinutes), so trailing seconds and a "Z"
        // suffix are ignored. UTC times are therefore read as local time. Lines with parameters,
        // such as "DTSTART;TZID=...", do not match these prefixes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmm");
        // Prefixes are matched case-sensitively at the start of each line, and when a property
        // appears twice the later line overwrites the earlier value.
        for (String line : lines) {
            Log.d(TAG, "event line:" + line);
            if (line.startsWith("DTSTAMP:")) {
                try {
                    // A DTSTAMP that fails to parse goes to ErrorReporter.report, whereas DTSTART
                    // and DTEND failures below are dropped and leave their field null.
                    this.dtStamp = sdf.parse(upToMinutes(line.substring("DTSTAMP:".length()))).toLocaleString();
                } catch (ParseException e) {
                    ErrorReporter.report(e);
                }
            } else if (line.startsWith("DTSTART:")) {
                try {
                    this.dtStart = sdf.parse(upToMinutes(line.substring("DTSTART:".length()))).toLocaleString();
                } catch (Exception e) {
                    // an unparsable start date is skipped
                }
            } else if (line.startsWith("DTEND:")) {
                try {
                    this.dtEnd = sdf.parse(upToMinutes(line.substring("DTEND:".length()))).toLocaleString();
                } catch (Exception e) {
                    // an unparsable end date is skipped
                }
            } else if (line.startsWith("SUMMARY:")) {
                this.summary = line.substring("SUMMARY:".length());
            } else if (line.startsWith("CLASS:")) {
                this.eventClass = line.substring("CLASS:".length());
            } else if (line.startsWith("CATEGORIES:")) {
                this.categories = line.substring("CATEGORIES:".length());
            } else if (line.startsWith("LOCATION:")) {
                this.location = line.substring("LOCATION:".length());
            } else if (line.startsWith("URL:")) {
                this.url = line.substring("URL:".length());
            }
        }
    }

    /**
     * The "yyyyMMdd'T'HHmm" part of a date-time, so that the minutes field does not run on into
     * the seconds.
     */
    private static String upToMinutes(String value) {
        // Values shorter than 13 characters are returned whole. A 16-character value made of the
        // date, T, six time digits and Z keeps its first 13.
        return value.substring(0, Math.min(value.length(), 13));
    }

    @Override
    public String toString() {
        // Fields appear in a fixed order: summary, class, categories, start, end, location, URL.
        // Empty or null fields are left out, the summary is followed by two line breaks, and every
        // later field starts on a new line.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.summary)) {
            sb.append(this.summary);
            sb.append("\n");
            sb.append("\n");
        }
        if (!TextUtils.isEmpty(this.eventClass)) {
            sb.append("\n");
            sb.append("Class: ");
            sb.append(" ");
            sb.append(this.eventClass);
        }
        if (!TextUtils.isEmpty(this.categories)) {
            sb.append("\n");
            sb.append("Category: ");
            sb.append(" ");
            sb.append(this.categories);
        }
        if (!TextUtils.isEmpty(this.dtStart)) {
            sb.append("\n");
            sb.append("Start Date: ");
            sb.append(" ");
            sb.append(this.dtStart);
        }
        if (!TextUtils.isEmpty(this.dtEnd)) {
            sb.append("\n");
            sb.append("End Date :");
            sb.append(this.dtEnd);
        }
        if (!TextUtils.isEmpty(this.location)) {
            sb.append("\n");
            sb.append("Location: ");
            sb.append(" ");
            sb.append(this.location);
        }
        if (!TextUtils.isEmpty(this.url)) {
            sb.append("\n");
            sb.append("Url:");
            sb.append(this.url);
        }
        return sb.toString();
    }
}
