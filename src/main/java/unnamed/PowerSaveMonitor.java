/*
 * Re-runs inherited network-state calls around Android power-save mode. The constructor registers
 * a receiver for power-save changes and applies the current mode at once; while the mode is on,
 * activity resume and stop events are also watched. Each trigger runs the inherited calls
 * immediately and once more 500 ms later on a single background thread. finalize unregisters the
 * receiver and stops the scheduler.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.kavsdk.impl.NetworkStateNotifier;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Android 5.0 implementation of NetworkStateNotifier.
 * Refreshes the network state when power save mode changes and, while power
 * save mode is on, whenever an activity is resumed or stopped.
 */
public class PowerSaveMonitor extends NetworkStateNotifier
{
	public static final String TAG = "PowerSaveMonitor";

	/**
	 * A single thread, so delayed refreshes run one after another and never alongside each other.
	 */
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	private final Runnable refreshTask = new Runnable() {
		@Override
		public void run()
		{
			// Passes false so that the delayed run does not schedule yet another run, which would
			// otherwise repeat forever.
			refresh(false);
		}
	};
	private final ActivityLifecycleMonitor activityCallbacks = new ActivityLifecycleMonitor();
	private final PowerSaveReceiver powerSaveReceiver = new PowerSaveReceiver();

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PowerSaveMonitor(Context context)
	{
		super(context);
		IntentFilter filter = new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);

		// The receiver is registered before the current mode is read, so a change that arrives in
		// between is still delivered.
		a.registerReceiver(powerSaveReceiver, filter);
		updatePowerSaveState();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void updatePowerSaveState()
	{
		PowerManager powerManager = (PowerManager)a.getSystemService(Context.POWER_SERVICE);
		// The cast requires the inherited field to hold an Application. While power-save mode is
		// on, resume and stop events trigger refreshes; turning the mode off removes those
		// callbacks.
		if(powerManager.isPowerSaveMode())
		{
			((Application)a).registerActivityLifecycleCallbacks(activityCallbacks);
		}
		else
		{
			((Application)a).unregisterActivityLifecycleCallbacks(activityCallbacks);
		}
		refresh(true);
	}

	/**
	 * Synchronized because it is called from broadcasts, from activity callbacks and from the
	 * scheduler thread.
	 */
	private synchronized void refresh(boolean deferred)
	{
		a(a(a));
		if(deferred)
		{
			scheduler.schedule(refreshTask, 500, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			a.unregisterReceiver(powerSaveReceiver);
			scheduler.shutdownNow();
		}
		finally
		{
			super.finalize();
		}
	}

	class PowerSaveReceiver extends BroadcastReceiver
	{
		private PowerSaveReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(intent.getAction()))
			{
				updatePowerSaveState();
			}
		}
	}

	class ActivityLifecycleMonitor extends EmptyActivityCallbacks
	{
		private ActivityLifecycleMonitor()
		{
			super();
		}

		@Override
		public void onActivityResumed(Activity activity)
		{
			refresh(true);
		}

		@Override
		public void onActivityStopped(Activity activity)
		{
			refresh(true);
		}
	}

	/**
	 * A no-op base for the lifecycle interface, so the monitor overrides only resume and stop.
	 */
	static class EmptyActivityCallbacks implements Application.ActivityLifecycleCallbacks
	{
		private EmptyActivityCallbacks() {}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

		@Override
		public void onActivityStarted(Activity activity) {}

		@Override
		public void onActivityResumed(Activity activity) {}

		@Override
		public void onActivityPaused(Activity activity) {}

		@Override
		public void onActivityStopped(Activity activity) {}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

		@Override
		public void onActivityDestroyed(Activity activity) {}
	}
}
