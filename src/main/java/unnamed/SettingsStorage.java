/*
 * Persists typed settings as one JSON object that is held in memory and written to an app-private
 * prefs.dat on flush. The constructor restores state from prefs.dat, then from the oldprefs.dat
 * backup, then by migrating the SharedPreferences file "prefs", and otherwise starts empty.
 * Getters return the stored value or record the given default in memory. Put methods change only
 * memory, so data reaches disk only through flush, which SettingsBase.save calls after writing
 * every setting. A dedicated lock guards the JSON object, while flush also serializes file writes
 * on the instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evvania.qrscanner.QRScannerApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SettingsStorage {
    /**
     * The whole settings state. Every constructor path assigns it, so it is non-null once
     * construction ends.
     */
    private JSONObject json = null;
    /**
     * Guards every read and write of json; flush uses the instance's own monitor for the file
     * write.
     */
    private final Object lock = new Object();
    /**
     * Created during class initialisation, so the constructor's file reads run the first time any
     * code touches this class. QRScannerApp.getInstance() must be available by then.
     */
    private final static SettingsStorage INSTANCE = new SettingsStorage();

    public static SettingsStorage getInstance() {
        return INSTANCE;
    }

    private SettingsStorage() {
        // getDir with an empty name gives the app-private directory that all three files are
        // resolved against.
        File dir = QRScannerApp.getInstance().getDir("", Context.MODE_PRIVATE);
        File f = new File(dir, "prefs.dat");
        File oldf = new File(dir, "oldprefs.dat");
        // length() is 0 for a missing file as well as an empty one, so both cases skip to the
        // backup.
        if (f.length() > 0) {
            json = readJson(f);
            if (json == null)
                f.delete();
        }
        if (json == null && oldf.length() > 0) {
            json = readJson(oldf);
            // The backup is renamed even when it failed to parse; json then stays null and the
            // next branch runs.
            if (!oldf.renameTo(f))
                Log.e("SettingsStorage", "Error renaming " + oldf.getAbsolutePath() + " to " + f.getAbsolutePath());
        }
        if (json == null) {
            File base = dir.getParentFile();
            // The legacy store sits next to the private directory, in the app data folder's
            // shared_prefs. Whether it exists is the only thing that decides between migrating and
            // starting empty.
            File shardPrefs = new File(base.getAbsoluteFile() + "/shared_prefs", "prefs.xml");
            if (shardPrefs.exists())
                migrateFromSharedPrefs();
            else
                writeEmpty();
        }
    }

    /**
     * Returns null on an I/O error, a JSON error, or a top-level value that is not an object (the
     * ClassCastException); the constructor treats all three as unusable. The bytes become a String
     * in the platform default charset.
     */
    private static JSONObject readJson(File f) {
        JSONObject jobj = null;
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(f);
            byte buf[] = new byte[(int) f.length()];
            fi.read(buf);
            String s = new String(buf);
            jobj = (JSONObject) new JSONTokener(s).nextValue();
        } catch (org.json.JSONException e) {
            jobj = null;
        } catch (IOException e) {
            jobj = null;
        } catch (ClassCastException e) {
            jobj = null;
        } finally {
            StreamUtils.closeQuietly(fi);
        }
        return jobj;
    }

    /**
     * Also sets json to an empty object. A failed write is ignored, leaving an in-memory store
     * that the next flush writes out.
     */
    private void writeEmpty() {
        json = new JSONObject();
        byte buf[] = json.toString().getBytes();
        File dir = QRScannerApp.getInstance().getDir("", Context.MODE_PRIVATE);
        File f = new File(dir, "prefs.dat");
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(f);
            fo.write(buf);
        } catch (IOException e) {
        } finally {
            StreamUtils.closeQuietly(fo);
        }
    }

    /**
     * Copies only Boolean, Integer, Long and String values from the legacy prefs; other types,
     * such as Float or string sets, are dropped. The flush writes prefs.dat, so later starts read
     * that file and do not migrate again unless it is unusable. The legacy file is left in place.
     */
    private void migrateFromSharedPrefs() {
        json = new JSONObject();
        SharedPreferences prefs = QRScannerApp.getInstance().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Map<String, ?> map = prefs.getAll();
        for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            Object value = map.get(key);
            if (value instanceof Boolean)
                putBoolean(key, (Boolean) value);
            else if (value instanceof Integer)
                putInt(key, (Integer) value);
            else if (value instanceof Long)
                putLong(key, (Long) value);
            else if (value instanceof String || value == null)
                putString(key, (String) value);
        }
        flush();
    }

    /**
     * Returns the stored value. When the key is missing or cannot be read as a boolean, it returns
     * the default after recording it in memory only; the default reaches disk at the next flush.
     * Example: with no such key and a default of true, true is stored and returned.
     */
    public Boolean getBoolean(String key, Boolean value) {
        try {
            synchronized (lock) {
                value = json.getBoolean(key);
            }
        } catch (JSONException e) {
            putBoolean(key, value);
        }
        return value;
    }

    /**
     * Same fallback as getBoolean. The lock is released before putInt takes it again, so another
     * thread may write the key in between.
     */
    public Integer getInt(String key, Integer value) {
        try {
            synchronized (lock) {
                value = json.getInt(key);
            }
        } catch (JSONException e) {
            putInt(key, value);
        }
        return value;
    }

    /**
     * Same fallback as getBoolean, with a Long default.
     */
    public Long getLong(String key, Long value) {
        try {
            synchronized (lock) {
                value = json.getLong(key);
            }
        } catch (JSONException e) {
            putLong(key, value);
        }
        return value;
    }

    /**
     * Same fallback as getBoolean; a null default is returned as null.
     */
    public String getString(String key, String value) {
        try {
            synchronized (lock) {
                value = json.getString(key);
            }
        } catch (JSONException e) {
            putString(key, value);
        }
        return value;
    }

    /**
     * A missing key or an explicit JSON null returns the default without storing it. Any other
     * failure, such as a non-numeric value, records the default as epoch milliseconds through
     * putDate.
     */
    public Date getDate(String key, Date date) {
        try {
            synchronized (lock) {
                if (!json.isNull(key))
                    date = new Date(json.getLong(key));
            }
        } catch (Exception e) {
            putDate(key, date);
        }
        return date;
    }

    /**
     * Serializes under the data lock first, so the file write works on a consistent snapshot
     * without holding up readers.
     */
    public void flush() {
        byte buf[];
        synchronized (lock) {
            buf = json.toString().getBytes();
        }
        File dir = QRScannerApp.getInstance().getDir("", Context.MODE_PRIVATE);
        File oldf = new File(dir, "oldprefs.dat");
        File f = new File(dir, "prefs.dat");
        FileOutputStream fo = null;
        synchronized (this) {
            try {
                // The current file is kept as a backup until the new one is written
                if (f.renameTo(oldf) || !f.exists()) {
                    fo = new FileOutputStream(f);
                    fo.write(buf);
                    fo.flush();
                    fo.close();
                    // The backup is only scheduled for deletion at VM exit, so if the process dies
                    // mid-write, the constructor can fall back to oldprefs.dat.
                    oldf.deleteOnExit();
                }
            } catch (IOException e) {
            } finally {
                StreamUtils.closeQuietly(fo);
            }

        }
    }

    /**
     * Changes memory only; flush persists it. A failed put is silently dropped.
     */
    public void putBoolean(String key, Boolean value) {
        try {
            synchronized(lock) {
                json.put(key, value);
            }
        }
        catch(JSONException e) {

        }
    }
    /**
     * The same in-memory put as the others, but a JSONException goes to ErrorReporter instead of
     * being dropped.
     */
    public void putInt(String key, Integer value) {
        try {
            synchronized(lock) {
                json.put(key, value);
            }
        }
        catch(JSONException e) {
            ErrorReporter.report(e);
        }
    }
    public void putLong(String key, Long value) {
        try {
            synchronized(lock) {
                json.put(key, value);
            }
        }
        catch(JSONException e) {

        }
    }
    public void putString(String key, String value) {
        try {
            synchronized(lock) {
                json.put(key, value);
            }
        }
        catch(JSONException e) {

        }
    }
    /**
     * Stores epoch milliseconds as a long, the form getDate reads back with getLong.
     */
    public void putDate(String key, Date value) {
        try {
            synchronized(lock) {
                // value must be non-null.
                json.put(key, value.getTime());
            }
        }
        catch(JSONException e) {

        }
    }
}
