package unnamed;

import android.os.Build;

import com.dorrarex.components.utils.SharedUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Chooses primary and secondary hardware ids by SDK level. It keeps an existing id unless a
 * better-ranked source now yields one.
 */
public class DefaultHardwareIdResolver implements IdTransformer {
	private final IdGenerator hardwareIdReader;
	private final DeviceInfo deviceInfo;
	private final AdvertisingIdProvider advertisingIdProvider;

	/**
	 * The list index is the rank, and a lower index wins. fullPriority and defaultPriority hold
	 * the same order, while noImeiPriority leaves out Imei.
	 */
	private static final List<SharedUtils.HardwareIdSource> fullPriority = Arrays.asList(SharedUtils.HardwareIdSource.Imei, SharedUtils.HardwareIdSource.Serial, SharedUtils.HardwareIdSource.AndroidId, SharedUtils.HardwareIdSource.WiFiMacAddress);
	private static final List<SharedUtils.HardwareIdSource> noImeiPriority = Arrays.asList(SharedUtils.HardwareIdSource.Serial, SharedUtils.HardwareIdSource.AndroidId, SharedUtils.HardwareIdSource.WiFiMacAddress);
	private static final List<SharedUtils.HardwareIdSource> defaultPriority = Arrays.asList(SharedUtils.HardwareIdSource.Imei, SharedUtils.HardwareIdSource.Serial, SharedUtils.HardwareIdSource.AndroidId, SharedUtils.HardwareIdSource.WiFiMacAddress);

	public DefaultHardwareIdResolver(AdvertisingIdProvider advertisingIdProvider, DeviceInfo deviceInfo, IdGenerator hardwareIdReader) {
		this.deviceInfo = deviceInfo;
		this.hardwareIdReader = hardwareIdReader;
		this.advertisingIdProvider = advertisingIdProvider;
	}

	private static int indexOfSource(List<SharedUtils.HardwareIdSource> sources, SharedUtils.HardwareIdSource source) {
		return sources.indexOf(source);
	}

	/**
	 * Keeps current only when its source is on the list and ranks at or above the new source.
	 * Example: in fullPriority a current Serial (1) loses to a new Imei (0). A new source that is
	 * absent from the list has index -1, so it always wins.
	 */
	private HardwareIdInfo pickBest(HardwareIdInfo current, List<SharedUtils.HardwareIdSource> priorities) {
		// Search among the priorities
		final HardwareIdInfo newHardwareId = hardwareIdReader.generateFromSources(priorities);

		final SharedUtils.HardwareIdSource currentSource = current.source;

		if (currentSource == SharedUtils.HardwareIdSource.Unknown) {
			return newHardwareId;
		}

		final int newIdPriority = indexOfSource(priorities, newHardwareId.source);

		final int currentPriority = indexOfSource(priorities, currentSource);

		if (newIdPriority >= currentPriority) {
			// Keep the current id unless the new one has a higher priority
			if (currentPriority != -1) {
				return current;
			} else {
				// Source of current hardware id is not on the list, so it can not be compared with new id
				return newHardwareId;
			}
		} else {
			return newHardwareId;
		}
	}

	// Strategy for O devices
	private HardwareIdInfo resolveOreo(final HardwareIdInfo current) {
		// First check whether we can generate android id
		final HardwareIdInfo androidIdInfo = hardwareIdReader.generateFromSources(Collections.singletonList(SharedUtils.HardwareIdSource.AndroidId));

		// If we got an AndroidId - all is OK.
		if (!StringUtils.isEmpty(androidIdInfo.id)) {
			return androidIdInfo;
		}

		if (current.source == SharedUtils.HardwareIdSource.AndroidId) {
			// Do not change an existing android id
			return current;
		}

		// The id is the advertising id followed by the salt, e.g. "ad" + "s" gives "ads". An
		// unchanged value returns current, which keeps its recorded source.
		final String advertisingId = advertisingIdProvider.getAdvertisingId();
		if (!StringUtils.isEmpty(advertisingId)) {
			final String salt = deviceInfo.getSalt();
			final String saltedId = advertisingId + salt;
			if (saltedId.equals(current.id)) {
				return current;
			} else {
				return new HardwareIdInfo(SharedUtils.HardwareIdSource.AdvertisingId, saltedId);
			}
		}

		// Keeps a stored advertising-based id when the provider returns nothing this time.
		if (current.source == SharedUtils.HardwareIdSource.AdvertisingId) {
			if (!StringUtils.isEmpty(current.id)) {
				// If we got it already - return current
				return current;
			}
		}

		// Fall back to the Wi-Fi MAC address
		return hardwareIdReader.generateFromSources(Collections.singletonList(SharedUtils.HardwareIdSource.WiFiMacAddress));
	}

	// Strategy for O devices
	private HardwareIdInfo resolveAdvertising(HardwareIdInfo current) {
		final String advertisingId = advertisingIdProvider.getAdvertisingId();
		if (!StringUtils.isEmpty(advertisingId)) {
			final String salt = deviceInfo.getSalt();
			final String saltedId = advertisingId + salt;
			if (saltedId.equals(current.id)) {
				return current;
			} else {
				return new HardwareIdInfo(SharedUtils.HardwareIdSource.AdvertisingId, saltedId);
			}
		} else {
			final SharedUtils.HardwareIdSource currentSource = current.source;

			final HardwareIdInfo defaultHardwareId = hardwareIdReader.generateFromSources(fullPriority);

			// An earlier advertising id is dropped for the full-priority pick without comparing
			// ranks.
			if (currentSource == SharedUtils.HardwareIdSource.AdvertisingId) {
				// Advertising id was used before but is unavailable now, so switch to the default id
				return defaultHardwareId;
			}

			// If we could not get AdvertisingId, just act as in pre-oreo
			return pickBest(current, fullPriority);
		}
	}

	@Override
	public HardwareIdInfo transformPrimary(final HardwareIdInfo current) {
		// From M the primary id is searched without Imei.
		if (deviceInfo.getSdkVersion() >= Build.VERSION_CODES.O) {
			return resolveAdvertising(current);
		} else {
			return pickBest(current, deviceInfo.getSdkVersion() >= Build.VERSION_CODES.M ? noImeiPriority : defaultPriority);
		}
	}

	@Override
	public HardwareIdInfo transformSecondary(final HardwareIdInfo current) {
		// Before O the secondary id is resolved like the primary one
		if (deviceInfo.getSdkVersion() >= Build.VERSION_CODES.O) {
			// From API 26 the secondary id prefers AndroidId, then the salted advertising id, then
			// the Wi-Fi MAC.
			return resolveOreo(current);
		} else {
			return transformPrimary(current);
		}
	}
}
