/*
 * Adds Doze-mode tracking on top of the power-save monitoring it inherits. The constructor
 * registers a receiver for idle-mode changes. Each change that leaves the device awake calls
 * inherited methods, and if the NetworkState returned before those calls was Disconnected, a
 * second check is posted to the main looper five seconds later. finalize unregisters the receiver.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.kavsdk.impl.NetworkStateNotifier;

import java.util.concurrent.TimeUnit;

/**
 * Android 6.0 implementation of NetworkStateNotifier.
 * Rechecks the network state when the device leaves idle (Doze) mode.
 */
@TargetApi(Build.VERSION_CODES.M)
public class DeviceIdleMonitor extends PowerSaveMonitor
{
	private final DeviceIdleReceiver idleReceiver = new DeviceIdleReceiver();
	/**
	 * Bound to the main looper, so the delayed check always runs on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final IdleRefreshTask refreshTask = new IdleRefreshTask();

	public DeviceIdleMonitor(Context context)
	{
		super(context);
		a.registerReceiver(idleReceiver, new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
	}

	private void updateIdleState()
	{
		// Entering idle mode does nothing here; only idle-to-awake transitions are handled.
		if(!isDeviceIdle(a))
		{
			NetworkStateNotifierInterface.NetworkState prevState = a(a);
			a(a(a), true);
			// Check network state changes on idle to alive transitions
			if(prevState == NetworkStateNotifierInterface.NetworkState.Disconnected)
			{
				// To be sure, schedule additional check after 5 seconds
				handler.removeCallbacks(refreshTask);
				// Removing any pending check first keeps at most one delayed check queued when
				// several transitions arrive within five seconds.
				handler.postDelayed(refreshTask, TimeUnit.SECONDS.toMillis(5));
			}
		}
	}

	private static boolean isDeviceIdle(Context context)
	{
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		// isDeviceIdleMode needs API 23, which the class-level TargetApi annotation reflects.
		return powerManager.isDeviceIdleMode();
	}

	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			a.unregisterReceiver(idleReceiver);
		}
		finally
		{
			super.finalize();
		}
	}

	class DeviceIdleReceiver extends BroadcastReceiver
	{
		private DeviceIdleReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(intent.getAction()))
			{
				updateIdleState();
			}
		}
	}

	class IdleRefreshTask implements Runnable
	{
		private IdleRefreshTask() {}

		@Override
		public void run()
		{
			NetworkStateNotifierInterface.NetworkState state = NetworkStateNotifier.a(a);
			a(state, true);
		}
	}
}
