/*
 * Supplies the installation's identifiers and fixed client details to ProductInfo. A random
 * installation id is generated once and kept in the default shared preferences, and the hardware
 * id is cached there too unless a refresh was requested at construction. The certificate is read
 * from a raw resource each time it is requested.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorrarex.qrscanner.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

public class InstallationInfo extends ProductInfo {

    private final Context context;
    private final boolean forceDeviceIdRefresh;
    private final SharedPreferences preferences;

    public InstallationInfo(Context context, boolean forceDeviceIdRefresh) {
        this.context = context;
        this.forceDeviceIdRefresh = forceDeviceIdRefresh;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public String getPcid() {
        if (!preferences.contains("installation_id")) {
            // Generated only on first use; apply writes the preference asynchronously while the
            // in-memory value is readable at once.
            String installationId = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
            preferences.edit()
                    .putString("installation_id", installationId)
                    .apply();
        }

        // Hyphens and any other character outside digits and upper-case A to F are removed, so a
        // UUID of 36 characters yields 32 hex characters.
        return NullChecks.checkNotNull(preferences.getString("installation_id", null), "installation_id")
                .replaceAll("[^\\dA-F]", "");
    }

    @Override
    public String getMachineId() {
        // With forceDeviceIdRefresh set, the hardware id is read and stored again on every call.
        if (!preferences.contains("device_id_hash") || forceDeviceIdRefresh) {
            String hardwareId = HardwareIdComponent.get().getHardwareId();
            preferences.edit()
                    .putString("device_id_hash", hardwareId)
                    .apply();
        }

        return NullChecks.checkNotNull(preferences.getString("device_id_hash", null), "device_id_hash");
    }

    @Override
    public int getType() {
        return 58;
    }

    @Override
    public String getVersion() {
        return "1.4.4.141";
    }

    @Override
    public byte[] getCertificate() {
        // try-with-resources closes the stream; a read failure returns an empty array instead of
        // throwing.
        try (InputStream certificateInputStream = context.getResources().openRawResource(R.raw.httpsca)) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            IoUtils.copy(certificateInputStream, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    @Override
    public String getCertificatePassword() {
        return "<certificate-password>";
    }
}
