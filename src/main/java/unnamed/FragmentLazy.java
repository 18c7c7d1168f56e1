/*
 * Keeps one lazily built object per activity that survives configuration changes, by storing it in
 * a retained fragment with no view. LifecycleCallbacks must be registered with the Application so
 * that each FragmentActivity gets that fragment on creation. forActivity or forManager then find
 * the fragment by tag and attach a FragmentLazy on first use, and get builds the value from the
 * provider.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Holds a lazy instance that lives as long as the activity.
 *
 * @param <T> The object type
 */
public class FragmentLazy<T> {
    private final Provider<T> factory;
    private volatile T value;

    private FragmentLazy(Provider<T> factory) {
        this.factory = factory;
    }

    /**
     * Activity lifecycle callbacks that attach a retained {@link CallbackFragment} to each FragmentActivity.
     */
    @SuppressWarnings("WeakerAccess")
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Other activities are skipped, so forManager called for them finds no fragment and
            // throws.
            if (activity instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();

                CallbackFragment callbackFragment = (CallbackFragment) fm.findFragmentByTag(CallbackFragment.TAG);
                // The tag lookup keeps a recreated activity from adding a second fragment, because
                // the retained one already carries its FragmentLazy.
                if (callbackFragment == null) {
                    callbackFragment = new CallbackFragment();
                    callbackFragment.setRetainInstance(true);
                    // Committing synchronously makes the fragment findable at once, so forManager
                    // works in the activity's onCreate after super.onCreate returns.
                    fm.beginTransaction().add(callbackFragment, CallbackFragment.TAG).commitNowAllowingStateLoss();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // nothing
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // nothing
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // nothing
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // nothing
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // nothing
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // nothing
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static class CallbackFragment extends Fragment {
        static final String TAG = CallbackFragment.class.getCanonicalName();

        FragmentLazy<?> lazy;
    }

    public static <T> FragmentLazy<T> forActivity(FragmentActivity activity, Provider<T> factory) {
        return forManager(activity.getSupportFragmentManager(), factory);
    }

    @SuppressWarnings("unchecked")
    public static <T> FragmentLazy<T> forManager(FragmentManager fragmentManager, Provider<T> factory) {
        Fragment callbackFragment = fragmentManager.findFragmentByTag(CallbackFragment.TAG);
        if (callbackFragment == null) {
            throw new IllegalStateException("Components.Callbacks not registered as Activity lifecycle callbacks");
        }

        CallbackFragment cbFg = (CallbackFragment) callbackFragment;
        // The first factory wins: later calls return the stored lazy and ignore their factory.
        // Because of the unchecked cast, a caller asking for another type gets a
        // ClassCastException only when it uses the value.
        if (cbFg.lazy == null) {
            cbFg.lazy = new FragmentLazy<>(factory);
        }
        return (FragmentLazy<T>) cbFg.lazy;
    }

    /**
     * Double-checked locking on the volatile value builds it at most once; a null from the factory
     * is not kept, so the next call asks the factory again.
     */
    public T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = factory.get();
                }
            }
        }
        return value;
    }
}
