/*
 * Immutable value type generated by AutoValue that holds a title, a subtitle, an enabled flag and
 * a timestamp, built through its nested builder.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class AboutInfo {

    public static AboutInfo create(String subtitle, String title) {
        // create always marks the item enabled and stamps it with the current wall-clock time in
        // milliseconds; the AutoValue builder rejects a null title or subtitle with a
        // NullPointerException.
        return new AutoValue_AboutInfo.Builder()
                .subtitle(subtitle)
                .title(title)
                .enabled(true)
                .timestamp(System.currentTimeMillis())
                .build();
    }


    public abstract String title();

    public abstract String subtitle();


    public abstract boolean enabled();

    public abstract long timestamp();

    @AutoValue.Builder
    public interface Builder {
        Builder title(String title);

        Builder subtitle(String subtitle);

        Builder enabled(boolean enabled);

        Builder timestamp(long timestamp);

        AboutInfo build();
    }
}
