package unnamed;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.Locale;

/**
 * Supplies the update engine with this app's identity and environment. Agent name and native
 * handle come from the constructor; versions, OS, locale and proxy are constants; paths point into
 * the cache directory. User agent, installation id and session id are read at call time. A user
 * agent must be set through UserAgentHolder.setUserAgent before the engine asks for it.
 */
final class UpdaterConfig implements UpdaterEnvironment {
   private final String agentName;
   private final File configFile;
   private final File pubKeysFile;
   private final long nativeHandle;

   UpdaterConfig(String agentName, long nativeHandle) {
      this.agentName = agentName;
      this.configFile = new File(CacheBootstrap.getCacheDir(), "updcfg.xml");
      this.pubKeysFile = new File(CacheBootstrap.getCacheDir(), "uaspubkeys.dat");
      this.nativeHandle = nativeHandle;
   }

   @Override
   public String getAgentName() {
      return this.agentName;
   }

   @Override
   public String getProductVersion() {
      return "QRSCAN 1.4.4.141";
   }

   @Override
   public String getProxyHost() {
      return null;
   }

   @Override
   public String getCpuArch() {
      // Tokens are matched in lower case, and order matters: armeabi-v7a and arm64-v8a give Arm,
      // x86 and x86_64 give i386 through "86", mips gives Mips, and anything else is logged and
      // returns null.
      String abi = Build.CPU_ABI;
      if (abi.contains("Arm".toLowerCase(Locale.ENGLISH))) {
         return "Arm";
      } else if (abi.contains("86")) {
         return "i386";
      } else if (abi.contains("Mips".toLowerCase(Locale.ENGLISH))) {
         return "Mips";
      } else {
         Log.e("KAVSDK", "Unknown architecture");
         return null;
      }
   }

   @Override
   public String getOs() {
      return "Android";
   }

   @Override
   public String getLocale() {
      return "";
   }

   @Override
   public String getClockTime() {
      // The clock value is whatever HashKeyGenerator.generateKey returns, as a decimal string.
      return Long.toString(HashKeyGenerator.generateKey());
   }

   @Override
   public File getConfigFile() {
      return this.configFile;
   }

   @Override
   public File getPubKeysFile() {
      return this.pubKeysFile;
   }

   @Override
   public long getNativeHandle() {
      return this.nativeHandle;
   }

   @Override
   public int getUserAgentVersion() {
      // Requires a user agent to be set; there is no null check here, so an unset one gives
      // NullPointerException.
      return UserAgentHolder.getUserAgent().getVersionCode();
   }

   @Override
   public String getUserAgentName() {
      if (UserAgentHolder.getUserAgent() == null) {
         throw new IllegalStateException("UserAgent must be set by call UpdaterConfigurator.setUserAgentInfo()");
      } else {
         return UserAgentHolder.getUserAgent().getProductName();
      }
   }

   @Override
   public String getInstallationId() {
      return SdkEngine.getInstance().getDeviceId();
   }

   @Override
   public short getSessionId() {
      // Read at call time, so it reflects the increment that doUpdate saves before starting the
      // engine.
      SdkSettingsStore store = SdkSettingsStore.getInstance();
      return store.getSessionId();
   }

   @Override
   public String getVersion() {
      return "1.4.4.141";
   }
}
