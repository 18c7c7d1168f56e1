package unnamed;

import java.util.Date;

public class Setting<T>
{
    private T defaultValue;
    private String key;
    public T value;

    public Setting(String s, T t)
    {
        key = s;
        defaultValue = t;
    }

    /**
     * The branch is chosen by defaultValue's type. A null default or one of any other type leaves
     * value untouched.
     */
    public void load(SettingsStorage s)
    {
        if(defaultValue instanceof Boolean)
        {
            // The storage getter returns the default, and records it, when the key is missing or
            // cannot be coerced.
            value = (T)s.getBoolean(key, (Boolean)defaultValue);
            return;
        }
        if(defaultValue instanceof Integer)
        {
            value = (T)s.getInt(key, (Integer)defaultValue);
            return;
        }
        if(defaultValue instanceof Long)
        {
            value = (T)s.getLong(key, (Long)defaultValue);
            return;
        }
        if(defaultValue instanceof String)
        {
            value = (T)s.getString(key, (String)defaultValue);
            return;
        }
        if(defaultValue instanceof Date)
        {
            value = (T)s.getDate(key, (Date)defaultValue);
        }
    }

    public void save(SettingsStorage s)
    {
        // Dispatch is on value, not defaultValue, so a null value writes nothing.
        if(value instanceof Boolean)
        {
            s.putBoolean(key, (Boolean)value);
            return;
        }
        if(value instanceof Integer)
        {
            s.putInt(key, (Integer)value);
            return;
        }
        if(value instanceof Long)
        {
            s.putLong(key, (Long)value);
            return;
        }
        if(value instanceof String)
        {
            s.putString(key, (String)value);
            return;
        }
        if(value instanceof Date)
        {
            s.putDate(key, (Date)value);
        }
    }
}
