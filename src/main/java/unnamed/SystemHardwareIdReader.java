/*
 * Reads hardware ids from the device through SharedUtils and wraps each returned source and id
 * pair in a HardwareIdInfo.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.dorrarex.components.utils.SharedUtils;

import java.util.List;

public class SystemHardwareIdReader implements IdGenerator {
	private final Context context;

	public SystemHardwareIdReader(final Context context) {
		this.context = context;
	}

	@Override
	public HardwareIdInfo generateDefault() {
		Pair<SharedUtils.HardwareIdSource, String> pair = SharedUtils.getHardwareId(context);
		return new HardwareIdInfo(pair.first, pair.second);
	}

	@Override
	public HardwareIdInfo generateFromSources(List<SharedUtils.HardwareIdSource> sources) {
		Pair<SharedUtils.HardwareIdSource, String> p = SharedUtils.findHardwareId(context, sources);
		return new HardwareIdInfo(p.first, p.second);
	}
}
