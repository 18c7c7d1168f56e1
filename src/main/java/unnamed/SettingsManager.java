/*
 * Keeps one lazily created settings object per numeric type: type 3 for update settings and type 6
 * for general settings. Both the singleton and each per-type object use double-checked creation,
 * so every caller asking for the same type shares one loaded instance. SettingsBase holds a
 * subclass's ordered array of Setting entries, exposes them by index, and loads them from or saves
 * them to SettingsStorage.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SettingsManager {
    /**
     * volatile, so the double-checked getInstance never hands out a partly built manager.
     */
    private static volatile SettingsManager instance;
    /**
     * The synchronized map lets the unlocked first lookup in getSettings run safely alongside
     * inserts.
     */
    private Map<Integer, SettingsBase> settingsByType = Collections.synchronizedMap(new HashMap());

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null)
                    instance = new SettingsManager();
            }
        }
        return instance;
    }

    public static GeneralSettings getGeneralSettings() {
        return (GeneralSettings) getInstance().getSettings(6);
    }

    /**
     * Any type other than 3 or 6 gives null, which getSettings stores and returns. A stored null
     * looks like a miss, so later calls try to create it again and get null again.
     */
    private static SettingsBase createSettings(int type) {
        switch (type) {
            case 3:
                return new UpdateSettings();
            case 6:
                return new GeneralSettings();
            default:
                return null;
        }
    }

    public static UpdateSettings getUpdateSettings() {
        return (UpdateSettings) getInstance().getSettings(3);
    }

    /**
     * The second lookup under the manager's lock stops two threads that both missed from each
     * building and loading the same settings; only the first one created is kept.
     */
    public SettingsBase getSettings(int type) {
        SettingsBase settings = settingsByType.get(Integer.valueOf(type));
        if (settings == null) {
            synchronized (this) {
                settings = settingsByType.get(Integer.valueOf(type));
                if (settings == null) {
                    settings = createSettings(type);
                    settingsByType.put(Integer.valueOf(type), settings);
                }
            }
        }
        return settings;
    }

    public abstract static class SettingsBase {
        private final Setting<?>[] prefs;

        public SettingsBase(Setting[] prefArray) {
            prefs = prefArray;
        }

        /**
         * Unchecked cast: the caller's expected type must match the entry's value. An index
         * outside the array throws ArrayIndexOutOfBoundsException.
         */
        public synchronized <T> T getValue(int i) {
            return (T) prefs[i].value;
        }

        /**
         * Each entry writes into SettingsStorage's in-memory JSON, and then a single flush puts
         * them all on disk. The lock keeps a concurrent load on the same object from interleaving.
         */
        public synchronized void save() {
            SettingsStorage s = SettingsStorage.getInstance();
            Setting[] all = prefs;
            int count = all.length;
            for (int index = 0; index < count; index++) {
                Setting<?> pref = all[index];
                pref.save(s);
            }
            s.flush();
        }

        /**
         * Reads every entry from storage; nothing is written to disk here.
         */
        public synchronized void load() {
            SettingsStorage s = SettingsStorage.getInstance();
            Setting[] all = prefs;
            int count = all.length;
            for (int index = 0; index < count; index++) {
                Setting<?> pref = all[index];
                pref.load(s);
            }
        }

        /**
         * Empty here; GeneralSettings.save calls it before the write.
         */
        protected void beforeSave() {
        }
    }
}
