/*
 * Read-only view of request details. Of these getters, UpdateEngine uses only the agent name, the
 * user agent name and version, and the config file.
 */
package unnamed;

import java.io.File;

/** What an update request says about the app and device; UpdaterConfig gives it. */
public interface UpdaterEnvironment {
   String getAgentName();
   String getProductVersion();
   String getProxyHost();
   String getCpuArch();
   String getOs();
   String getLocale();
   String getClockTime();
   File getConfigFile();
   File getPubKeysFile();
   long getNativeHandle();
   int getUserAgentVersion();
   String getUserAgentName();
   String getInstallationId();
   short getSessionId();
   String getVersion();
}
