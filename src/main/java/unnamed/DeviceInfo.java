/*
 * Declares two getters, a salt string and an integer SDK version, whose values come from whatever
 * class implements them.
 */
package unnamed;

public interface DeviceInfo {
    String getSalt();

    int getSdkVersion();
}
