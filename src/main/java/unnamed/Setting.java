/*
 * Pairs a settings key with a typed default and a current value, and copies between value and a
 * SettingsStorage. The supported types are Boolean, Integer, Long, String and Date. load picks the
 * storage getter by the default's type, and save picks the putter by the value's runtime type.
 */
package unnamed;

import java.util.Date;

public class Setting<T>
{
    private T defaultValue;
    private String key;
    /**
     * Public, and null until load runs or a caller assigns it.
     */
    public T value;

    public Setting(String key, T defaultValue)
    {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * The branch is chosen by defaultValue's type. A null default or one of any other type leaves
     * value untouched.
     */
    public void load(SettingsStorage storage)
    {
        if(defaultValue instanceof Boolean)
        {
            // The storage getter returns the default, and records it, when the key is missing or
            // cannot be coerced.
            value = (T)storage.getBoolean(key, (Boolean)defaultValue);
            return;
        }
        if(defaultValue instanceof Integer)
        {
            // The cast to T is unchecked and holds only because each getter returns the default's
            // own type. For example, a Setting<Integer> with default 5 calls storage.getInt(key,
            // 5) and gets an Integer back.
            value = (T)storage.getInt(key, (Integer)defaultValue);
            return;
        }
        if(defaultValue instanceof Long)
        {
            value = (T)storage.getLong(key, (Long)defaultValue);
            return;
        }
        if(defaultValue instanceof String)
        {
            value = (T)storage.getString(key, (String)defaultValue);
            return;
        }
        if(defaultValue instanceof Date)
        {
            value = (T)storage.getDate(key, (Date)defaultValue);
        }
    }

    public void save(SettingsStorage storage)
    {
        // Dispatch is on value, not defaultValue, so a null value writes nothing.
        if(value instanceof Boolean)
        {
            // Each write is followed by return because the types are mutually exclusive; at most
            // one write happens per save.
            storage.putBoolean(key, (Boolean)value);
            return;
        }
        if(value instanceof Integer)
        {
            storage.putInt(key, (Integer)value);
            return;
        }
        if(value instanceof Long)
        {
            storage.putLong(key, (Long)value);
            return;
        }
        if(value instanceof String)
        {
            storage.putString(key, (String)value);
            return;
        }
        if(value instanceof Date)
        {
            storage.putDate(key, (Date)value);
        }
    }
}
