/*
 * Chooses the directory that native libraries are loaded from, based on the
 * general_load_libs_from_default setting read at construction. When the setting is on, it is the
 * app's installed native library directory. Otherwise it is a lib/<ABI> folder under files/native.
 */
package unnamed;

import android.content.Context;

import com.kavsdk.shared.Architecture;

import java.io.File;

public final class NativeLibPath {
    private final Context context;
    private boolean useSystemLibs;

    public NativeLibPath(Context context) {
        nativeDir = context.getFilesDir().getAbsolutePath() + File.separatorChar + "native";
        // Read only once, so later changes to the setting do not affect an existing instance. The
        // call also creates and loads GeneralSettings if it is not cached yet.
        useSystemLibs = SettingsManager.getGeneralSettings().isLoadLibsFromDefault();
        this.context = context;
    }

    /**
     * Example: with the setting off and an ABI string of armeabi-v7a, this returns <files
     * dir>/native/lib/armeabi-v7a.
     */
    public String getLibraryPath() {
        if (useSystemLibs)
            return context.getApplicationInfo().nativeLibraryDir;
        else
            return nativeDir + File.separatorChar + "lib" + File.separatorChar + ABI;
    }

    private static final String NATIVE_LIBS[] = {"gnustl_shared", "app_services", "iconv", "zbarjni"};
    private static final String ABI;
    private static final String LIB_PATH;
    private final String nativeDir;

    static {
        ABI = Architecture.a().getStringValue();
        LIB_PATH = "lib" + File.separatorChar + ABI;
    }
}
