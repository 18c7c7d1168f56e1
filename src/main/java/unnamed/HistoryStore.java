/*
 * Gives process-wide access to the history table. getInstance lazily creates the one instance from
 * QRScannerApp.getInstance(). That instance builds the helper, makes sure the database folder
 * exists and opens the database with a passphrase. The opened database is kept in a static field,
 * and every other method works on it, returning quietly or with an empty result when opening
 * failed. Rows are read back as HistoryEntry objects with columns in the COLUMNS order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.kavsdk.license.SdkLicenseViolationException;
import com.kavsdk.securestorage.database.SQLiteDatabase;
import com.evvania.qrscanner.QRScannerApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryStore
{
    /**
     * The order fixes the indexes fromCursor reads: 0 id, 1 datetime, 2 title, 3 data, 4 verdict.
     */
    private static final String[] COLUMNS = new String[]{HistoryDbHelper._ID, HistoryDbHelper.COL_DATETIME, HistoryDbHelper.COL_TITLE, HistoryDbHelper.COL_DATA, HistoryDbHelper.COL_VERDICT};

    private static SQLiteDatabase database;
    private static HistoryDbHelper helper;

    private static HistoryStore instance;

    private HistoryStore(Context context)
    {
        helper = new HistoryDbHelper(context);
        try
        {
            File databaseDir = new File(helper.getDatabaseDir());
            if (!databaseDir.exists())
            {
                // mkdir creates only the last folder level, so the parent must already exist.
                databaseDir.mkdir();
            }
            database = helper.getWritableDatabase("qrSCAN0000LK");
        }
        catch (SdkLicenseViolationException e)
        { /* database stays null; every method checks for it */ }
    }

    public static HistoryStore getInstance()
    {
        if (instance == null)
        {
            instance = new HistoryStore(QRScannerApp.getInstance());
        }
        return instance;
    }

    private static HistoryEntry fromCursor(Cursor c)
    {
        return new HistoryEntry(c.getLong(0), c.getLong(1), c.getString(2), c.getString(3), c.getInt(4));
    }

    /**
     * @return History is enabled in preferences or not
     */
    public static boolean isHistoryEnabled()
    {
        // Defaults to true when the user has never changed the setting.
        return PreferenceManager.getDefaultSharedPreferences(QRScannerApp.getInstance())
                .getBoolean("settings_keep_history_key", true);
    }

    public HistoryEntry addEntry(String content)
    {
        if (database == null) return null;

        ContentValues values = new ContentValues();
        // Only time and data are written. Title and verdict stay null until updateTitle and
        // updateVerdict set them.
        values.put(HistoryDbHelper.COL_DATETIME, System.currentTimeMillis());
        values.put(HistoryDbHelper.COL_DATA, content);
        long id = database.insert(HistoryDbHelper.TBL_NAME, null, values);

        // Reads the new row back by the id that insert returned, so the caller gets the stored
        // values as a HistoryEntry.
        Cursor cursor = database.query(HistoryDbHelper.TBL_NAME, COLUMNS, HistoryDbHelper._ID + "=?", new String[]{Long.toString(id)}, null, null, null, null);
        cursor.moveToFirst();
        HistoryEntry entry = fromCursor(cursor);
        cursor.close();
        return entry;
    }

    public void deleteEntry(long id)
    {
        if (database == null) return;

        database.delete(HistoryDbHelper.TBL_NAME, HistoryDbHelper._ID + "=?", new String[]{Long.toString(id)});
    }

    public void updateVerdict(long id, int verdict)
    {
        if (database == null)
        {
            return;
        }

        //check param against whitelist
        if (verdict == 1 || verdict == 2)
        {
            ContentValues newCV = new ContentValues();
            newCV.put(HistoryDbHelper.COL_VERDICT, verdict);
            database.update(HistoryDbHelper.TBL_NAME, newCV, HistoryDbHelper._ID + "=?", new String[]{Long.toString(id)});
        }
    }

    public void updateTitle(long id, String title)
    {
        if (database == null) return;

        ContentValues newValue = new ContentValues();
        newValue.put(HistoryDbHelper.COL_TITLE, title);
        database.update(HistoryDbHelper.TBL_NAME, newValue, HistoryDbHelper._ID + "=?", new String[]{Long.toString(id)});
    }

    public void clearAll()
    {
        if (database == null) return;

        database.delete(HistoryDbHelper.TBL_NAME, null, null);
    }

    public List<HistoryEntry> getAll()
    {
        List<HistoryEntry> items = new ArrayList<HistoryEntry>();
        if (database == null) return items;

        // Newest first by scan time.
        Cursor cursor = database.query(HistoryDbHelper.TBL_NAME, COLUMNS, null, null, null, null, HistoryDbHelper.COL_DATETIME + " DESC");
        cursor.moveToFirst();

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        while (!cursor.isAfterLast())
        {
            HistoryEntry entry = fromCursor(cursor);
            items.add(entry);
            cursor.moveToNext();
        }
        cursor.close();
        return items;
    }
}
