/*
 * A process-wide engine that wires up the SDK in a fixed order. It selects the native library
 * loader and prepares settings, storing a hardware id when none is saved and repairing the sync
 * time. It then loads the native services library and verifies and loads the customization config,
 * and finally initializes the service locator and the URL checker. Later steps in init read state
 * set by earlier ones, so the order must be kept.
 */
package unnamed;

import android.content.Context;

import com.kavsdk.impl.NetworkStateNotifier;
import com.kavsdk.shared.SdkUtils;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;

public final class SdkEngine
{
	private Context context;
	private File baseDir;
	private volatile boolean initialized;
	private NetworkStateNotifier networkNotifier;
	private String productName;

	private static volatile SdkEngine instance;

	public static SdkEngine getInstance()
	{
		if (instance == null)
		{
			synchronized (SdkEngine.class)
			{
				if (instance == null)
				{
					instance = new SdkEngine();
				}
			}
		}
		return instance;
	}

	private void initNativeServices()
	{
		final String SDK_FEATURE_KEY = "";
		final String SDK_SETTINGS = "";
		NativeLibraries.getLoader().loadLibrary("app_services");
		SdkUtils.a(SDK_FEATURE_KEY, SDK_SETTINGS);
	}

	public void init(final Context context, final File baseDir, final StateStorage stateStorage, final int deviceTypeCode, final String nativeLibDir)
	{
		this.context = context;
		// The stored base directory is the app-private "bases" folder, not the baseDir argument,
		// which is used only as the root path.
		this.baseDir = context.getDir("bases", Context.MODE_PRIVATE);

		final String rootDir = baseDir.getAbsolutePath();

		NativeLibraries.init(nativeLibDir);

		SdkUtils.a(context, baseDir.getAbsolutePath(), deviceTypeCode);

		SdkSettingsStore.init(stateStorage);
		final SdkSettings settings = SdkSettingsStore.getInstance();
		final String deviceId = settings.getHash();
		if (StringUtils.isEmpty(deviceId))
		{
			settings.setHash(HardwareIdComponent.get().getHardwareId());
			settings.save();
		}

		// A sync time that is zero or in the future, for example after the clock was set back, is
		// reset to now.
		if (settings.getLastSyncTime() == 0 || settings.getLastSyncTime() > System.currentTimeMillis())
		{
			settings.setLastSyncTime(System.currentTimeMillis());
			settings.save();
		}

		initNativeServices();
		CustomizationConfig.init(rootDir);
		ServiceLocator.initialize(context, rootDir, productName != null ? productName : CustomizationConfig.getInstance().getProductType(), SdkVersion.getVersion(), false);
		networkNotifier = NetworkStateNotifier.getInstance(this.context);
		UrlCheckerUpdater.getInstance().initialize(context);
		initialized = true;
	}

	void setProductName(final String productName)
	{
		this.productName = productName;
	}
	
	public File getBaseDir()
	{
		return baseDir;
	}
	
	public String getDeviceId()
	{
		return InstallIdProvider.getInstallId(context);
	}
}
