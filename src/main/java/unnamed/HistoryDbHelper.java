/*
 * Defines the single history table and opens data.db in the app's database directory at schema
 * version 1, creating the table on first open; the upgrade and downgrade hooks do nothing.
 */
package unnamed;

import android.content.Context;

import com.kavsdk.securestorage.database.SQLiteDatabase;
import com.kavsdk.securestorage.database.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper {

    public static final String TBL_NAME = "history";
    public static final String _ID = "id";
    public static final String COL_DATETIME = "datetime";
    public static final String COL_TITLE = "title";
    public static final String COL_DATA = "data";
    public static final String COL_VERDICT = "verdict";

    /**
     * Parent folder of data.db, exposed so HistoryStore can create it before opening the database.
     */
    private final String databaseDir;

    public HistoryDbHelper(Context context) {
        super(context, context.getDatabasePath("data.db").getPath(), null, 1);
        databaseDir = context.getDatabasePath("data.db").getParent();
    }

    public String getDatabaseDir() {
        return databaseDir;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only data is NOT NULL. Datetime, title and verdict may be left empty, as
        // HistoryStore.addEntry does for title and verdict.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_NAME + "(" + _ID + " integer primary key autoincrement, " + COL_DATETIME + " integer , " + COL_TITLE + " text, " + COL_DATA + " text not null, " + COL_VERDICT + " integer " + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
