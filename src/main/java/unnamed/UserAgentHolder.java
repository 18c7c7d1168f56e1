/*
 * Process-wide holder for the user agent that UpdaterConfig reports to the update engine, plus a
 * pass-through for the file names UpdateManager's KSN step uses. The user agent must be set before
 * an update asks for it; the key names have defaults and need setting only to change them.
 */
package unnamed;

public final class UserAgentHolder {
    /**
     * volatile, so a value set on one thread is visible to the thread running an update without
     * locking.
     */
    private static volatile UserAgent userAgent;

    public static UserAgent getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(UserAgent useragent) {
        userAgent = useragent;
    }

    public static void setUpdaterKeys(String kcName, String khName, String keysName) {
        UpdateManager.setKeyNames(kcName, khName, keysName);
    }

    public static final class UserAgent {

        private final int versionCode;

        public int getVersionCode() {
            return versionCode;
        }

        public String getProductName() {
            return productName;
        }

        private final String productName;
        private final String versionName;

        public UserAgent(int versionCode, String productName, String versionName) {
            this.versionCode = versionCode;
            this.productName = productName;
            this.versionName = versionName;
        }
    }
}
