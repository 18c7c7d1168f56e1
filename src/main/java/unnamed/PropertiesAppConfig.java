/*
 * Loads the build configuration from the config.properties asset, running a byte transform over
 * the raw bytes before parsing them as Java properties. Construction reads, transforms and parses
 * in that order, then requires eight keys to be present. A missing or unreadable asset is only
 * logged, so the key check that follows throws a RuntimeException naming the first required key.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

public final class PropertiesAppConfig implements AppConfig {
    private static final String TAG = "PropertiesAppConfig";
    private final Properties properties;

    public PropertiesAppConfig(Context context) {
        AssetManager assetmanager = context.getAssets();
        properties = new Properties();
        byte data[];
        try {
            data = StreamUtils.readAll(assetmanager.open("config.properties"));
            // transformBytes changes the array in place, so load parses the transformed bytes and
            // not the stored ones.
            transformBytes(data, true);
            properties.load(new ByteArrayInputStream(data));
            Log.i(TAG, "PropertiesAppConfig created");
        } catch (FileNotFoundException filenotfoundexception) {
            Log.e(TAG, "Build config file not found", filenotfoundexception);
        } catch (IOException ioexception) {
            Log.e(TAG, "Exception during reading build config file", ioexception);
        }
        // Runs even after a failed read; with empty properties, the first key, ucp.web_portal, is
        // the one reported.
        checkRequiredKeys();
    }

    // Rolling byte transform: each byte is shifted by a value derived from the previous result byte
    public static void transformBytes(byte data[], boolean apply) {
        int i = 0;
        byte previous = 0;
        // With apply false the loop changes nothing. With apply true, each addend depends on the
        // byte just written. For the first byte, previous is 0, so the addend is (byte)249, that
        // is -7, and a stored 65 becomes 58. That 58 then makes the next addend (byte)(256 - 290 -
        // 7) = -41.
        for (int length = data.length; i < length; i++) {
            if (apply) {
                // Java's % keeps the sign of a negative sum, and the byte cast wraps it, so the
                // stored value is the sum modulo 256 as a signed byte.
                data[i] = (byte) ((data[i] + ((byte) (256 - 5 * previous - 7))) % 256);
                previous = data[i];
            }
        }
    }

    /**
     * Checks keys in list order and throws on the first missing one. It tests only presence, so a
     * key with an empty value passes.
     */
    public void checkRequiredKeys() {
        ArrayList keys = new ArrayList();
        keys.add("ucp.web_portal");
        keys.add("ucp.check_readiness_url");
        keys.add("ucp.check_readiness_allow_answer");
        keys.add("ucp.restore_password_url");
        keys.add("ucp.restore_password_url_email_suffix");
        keys.add("updater.path");
        keys.add("updater.path_redirect");
        keys.add("updater.task_url");
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            if (!hasKey(key))
                throw new RuntimeException("Key \"" + key + "\" not found in assets/config.properties");
        }

    }

    public boolean hasKey(String s) {
        return properties.containsKey(s);
    }
}
