/*
 * Holds update scheduling settings, loaded from SettingsStorage on construction over defaults
 * fixed once when the class loads. The default schedule is one hour after class loading: upd_time
 * is that time of day in milliseconds since midnight, and upd_day is its day of week.
 * upd_last_time starts at the load moment.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class UpdateSettings
    extends SettingsManager.SettingsBase
{
    private static long lastUpdateTime;
    private static final Setting<?>[] DEFAULTS;
    private static int updateDay;
    private static long updateTime;

    static
    {
        GregorianCalendar cal = new GregorianCalendar();
        lastUpdateTime = cal.getTimeInMillis();
        updateDay = cal.get(Calendar.DAY_OF_WEEK);
        cal.add(Calendar.HOUR_OF_DAY, 1);
        updateDay = cal.get(Calendar.DAY_OF_WEEK);
        // Seconds are dropped. Loaded at 14:25, the time becomes 15:25, giving 60 × 925 × 1000 =
        // 55,500,000. Loaded at 23:30, the hour lands on the next day, and upd_day follows it.
        updateTime = 60L * (60L * cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE)) * 1000L;
        DEFAULTS = new Setting[] {
            new Setting("upd_update_roaming", false), new Setting("upd_time", updateTime), new Setting("upd_day", updateDay), new Setting("upd_freq", 1), new Setting("upd_last_time", lastUpdateTime), new Setting("upd_last_ak_ver_loaded", ""), new Setting("upd_last_ak_ver_canceled", "")
        };
    }

    public UpdateSettings()
    {
        super(DEFAULTS);
        load();
    }
}
