/*
 * Builds the About screen's dependency component for an activity and declares which targets it can
 * inject; the lambda wires the app-wide AppComponent.getInstance() and the activity into a
 * DaggerAboutComponent.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.dorrarex.about.AboutActivity;

public abstract class AboutComponent {
    public static AboutComponent create(FragmentActivity activity) {
        // Whatever FragmentLazy's get() returns is cast, so it must be an AboutComponent.
        return (AboutComponent) FragmentLazy.forActivity(
                activity,
                () -> DaggerAboutComponent.builder()
                        .component(AppComponent.getInstance())
                        .activity(activity)
                        .build()
        ).get();
    }

    abstract void inject(AdditionalInfoDialog dialog);
    public abstract void inject(AboutActivity activity);

    public interface Builder {
        Builder component(AppComponent component);

        Builder activity(FragmentActivity activity);

        AboutComponent build();
    }
}
