/*
 * Turns route keys such as "main" or "mailto" into started activities. A static table, filled once
 * when the class loads, maps each key to a factory that builds an Intent from an activity and an
 * argument bundle. openUrlWithArgs looks the key up through MapMapper, calls the factory with the
 * activity held since construction, and starts the intent when the returned Completable is
 * subscribed. openUrl is the same call with an empty bundle.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorrarex.about.AboutActivity;
import com.dorrarex.agreements.AgreementsActivity;
import com.evvania.qrscanner.ui.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Maybe;

public class ActivityNavigator implements UrlRouter
{
    /**
     * Shared by all instances. Keys are the exact strings passed as url, with no parsing of scheme
     * or path.
     */
    private static final Map<String, BiMapper<FragmentActivity, Bundle, Intent>> handlers = new HashMap<>();
    private final FragmentActivity activity;

    static {
        handlers.put("main", (activity, bundle) ->
                Intent.makeRestartActivityTask(new ComponentName(activity, MainActivity.class)));
        handlers.put("about", (activity, bundle) -> new Intent(activity, AboutActivity.class));
        handlers.put("agreements", (activity, bundle) -> new Intent(activity, AgreementsActivity.class));
        handlers.put("mailto", (activity, bundle) ->
        {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            // The caller's bundle supplies the mail extras. With openUrl it is Bundle.EMPTY, so
            // only the mailto: data is set.
            emailIntent.putExtras(bundle);
            List<ResolveInfo> emailActivities = activity.getPackageManager().queryIntentActivities(emailIntent, 0);
            return emailActivities.isEmpty() ? Intent.createChooser(emailIntent, null) : emailIntent;
        });
    }

    public ActivityNavigator(FragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public Completable openUrl(String url)
    {
        return openUrlWithArgs(url, Bundle.EMPTY);
    }

    @Override
    public Completable openUrlWithArgs(String url, Bundle bundle)
    {
        // looks up the intent factory for the key, builds the intent and starts it
        return Maybe.just(url)
            .map(MapMapper.of(handlers))
            .map(handler -> ((BiMapper<FragmentActivity, Bundle, Intent>) handler).apply(activity, bundle))
            .flatMapCompletable(intent -> Completable.fromAction(() -> activity.startActivity((Intent) intent)));
    }
}
