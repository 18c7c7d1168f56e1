/*
 * Opens a store or web link from an activity. openStore first tries an explicit intent to the
 * store app for market links, falls back to a plain view intent for the link, and starts the
 * chosen intent on the main thread.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Opens web page or intent if possible.
 */
class StoreNavigatorImpl implements StoreNavigator {

    private static final String GOOGLE_MARKET_URL_PREFIX = "market://details?id=";

    private final FragmentActivity activity;

    /**
     * Constructor.
     * @param activity target activity
     */
    StoreNavigatorImpl(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Completable openStore(String link) {

        // A null from buildMarketIntent makes the Maybe empty, which selects the fallback intent.
        // Only startActivity moves to the main thread; the intent lookup runs on the thread that
        // subscribes.
        return Maybe.fromCallable(() -> buildMarketIntent(link))
                .switchIfEmpty(Maybe.fromCallable(() -> new Intent(Intent.ACTION_VIEW, Uri.parse(link))))
                .flatMapCompletable(intent -> Completable.fromAction(() -> activity.startActivity(intent)).subscribeOn(AndroidSchedulers.mainThread()));
    }

    private Intent buildMarketIntent(String link) {

        // Links without the market prefix, such as https ones, skip the lookup and get the plain
        // view intent.
        if (!link.startsWith(GOOGLE_MARKET_URL_PREFIX)) {
            // skip intent preparation
            return null;
        }

        Intent wrapped = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

        wrapped.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        wrapped.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(wrapped, 0);

        ComponentName componentName;

        for (ResolveInfo handler : activities) {

            String packageName = handler.activityInfo.applicationInfo.packageName;

            // Only the store app's own handler is chosen and set as the explicit component; if
            // none of the resolved activities belong to it, the method returns null and the
            // fallback is used.
            if ("com.android.vending".equals(packageName)) {

                componentName = new ComponentName(handler.activityInfo.applicationInfo.packageName, handler.activityInfo.name);
                wrapped.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                wrapped.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                wrapped.setComponent(componentName);

                return wrapped;
            }
        }

        return null;
    }
}
