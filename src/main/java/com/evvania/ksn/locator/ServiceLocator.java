/*
 * Creates and holds one process-wide native locator handle, built from the SystemSettings
 * singleton and the network-state index of NetworkStateNotifier. initialize must run once before
 * getInstance, which throws until then; a second initialize throws as well. relocateFiles gives
 * the KSN files in the KSNM folder their fixed names and asks the native side to reread its
 * settings. On a failed native update it hands the list from FileUtils.backupFiles to
 * restoreFiles, and on success to deleteFiles. finalize releases the handle.
 */
package com.evvania.ksn.locator;

import android.content.Context;

import com.kavsdk.impl.NetworkStateNotifier;

import java.io.File;
import java.util.List;

import unnamed.FileUtils;

public final class ServiceLocator {

    /**
     * Volatile so the lock-free read in getInstance sees the instance published by the
     * synchronized initialize.
     */
    private static volatile ServiceLocator instance;

    /**
     * A constructed instance always holds a nonzero handle, because the constructor throws when
     * native init returns 0; updateSettings and release both take this value.
     */
    private final long nativeHandle;
    private final boolean initialized;

    private ServiceLocator(Context context, SystemSettings settings, boolean z) {
        this.initialized = true;
        // If this throws, initialize never assigns instance, so it stays null and initialize may
        // be called again.
        this.nativeHandle = init(settings, NetworkStateNotifier.getInstance(context).getNativeIndex());
        if (this.nativeHandle == 0) {
            throw new RuntimeException("Failed to initialize ServiceLocator");
        }
    }

    private static native long init(SystemSettings settings, int networkIndex);

    private static native void release(long handle);

    private static native void updateSettings(long handle);

    public long getNativeHandle() {
        return this.nativeHandle;
    }

    public static ServiceLocator getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("ServiceLocator was not initialized");
    }

    /**
     * SystemSettings.init has to run first, because the constructor reads
     * SystemSettings.getInstance(); class-level synchronization keeps two callers from both seeing
     * null.
     */
    public static synchronized void initialize(Context context, String dataDir, String productType, String productVersion, boolean z) {
        if (instance == null) {
            SystemSettings.init(context, dataDir, productType, productVersion);
            instance = new ServiceLocator(context, SystemSettings.getInstance(), z);
        } else {
            throw new IllegalStateException("Already inited");
        }
    }

    /**
     * Renames the KSN files to their expected names and applies them to the native locator,
     * restoring the previous files if that fails.
     *
     * @return 0 on success, 1 if the KSNM directory is missing, 2 on file errors, 6 if applying failed
     */
    public int relocateFiles(String dataDir, String kcFileName, String khFileName, String keysFileName) {
        List<File> list;
        if (!initialized) {
            return 0;
        }
        if (dataDir == null) {
            return 2;
        }
        // The KSNM folder sits under the caller's dataDir; if it is missing or is not a directory
        // the method returns 1.
        File ksnDir = new File(dataDir, "KSNM");
        if (ksnDir.exists() && ksnDir.isDirectory()) {
            File file;
            File kcFile = new File(ksnDir, kcFileName);
            // Each of the three files is renamed only if it exists and does not already carry its
            // fixed name; a missing file is skipped, and a failed rename returns 2 at once,
            // leaving earlier renames done. Example: kcFileName "kc_new.xms" present becomes
            // kc_qrscan.xms, while "kc_qrscan.xms" is left alone.
            if (kcFile.exists() && !kcFileName.equals("kc_qrscan.xms")) {
                file = new File(ksnDir, "kc_qrscan.xms");
                if (!kcFile.renameTo(file)) {
                    return 2;
                }
            }
            File khFile = new File(ksnDir, khFileName);
            if (khFile.exists() && !khFileName.equals("kh_qrscan.xms")) {
                file = new File(ksnDir, "kh_qrscan.xms");
                if (!khFile.renameTo(file)) {
                    return 2;
                }
            }
            File keysFile = new File(ksnDir, keysFileName);
            if (keysFile.exists() && !keysFileName.equals("ksncliwin32keys.dat")) {
                file = new File(ksnDir, "ksncliwin32keys.dat");
                if (!keysFile.renameTo(file)) {
                    return 2;
                }
            }
            // The backup target is the data directory stored in SystemSettings, which need not
            // equal the dataDir argument.
            file = new File(SystemSettings.getInstance().getDataDir());
            list = FileUtils.backupFiles(ksnDir, file);
            if (list == null) {
                return 2;
            }
            // Only an Exception from the native call triggers the restore and result 6; an Error
            // propagates with the renamed files and the backup list left as they are.
            try {
                updateSettings(nativeHandle);
            } catch (Exception e) {
                FileUtils.restoreFiles(list, file);
                return 6;
            }
            FileUtils.deleteFiles(list);
            return 0;
        }
        return 1;
    }

    @Override
    protected void finalize() throws Throwable {
        // super.finalize runs in finally so it still happens if the native release throws.
        try {
            release(nativeHandle);
        } finally {
            super.finalize();
        }

    }
}
