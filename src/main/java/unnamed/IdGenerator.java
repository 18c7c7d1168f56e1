/*
 * Produces a HardwareIdInfo either by its default rule or from a given list of sources.
 */
package unnamed;

import com.dorrarex.components.utils.SharedUtils;

import java.util.List;

public interface IdGenerator {
    HardwareIdInfo generateDefault();

    HardwareIdInfo generateFromSources(List<SharedUtils.HardwareIdSource> sources);
}
