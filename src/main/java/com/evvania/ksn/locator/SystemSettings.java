/*
 * Keeps one process-wide settings object: the data directory, a ticket header path derived from
 * it, the hardware ID from HardwareIdComponent, an install ID, and the product type and version.
 * ServiceLocator.initialize calls init and then passes getInstance() to its native init.
 * getInstance throws until init has run. The product version and UUID can be replaced later
 * through their setters; the other fields are fixed at construction.
 */
package com.evvania.ksn.locator;

import android.content.Context;

import java.io.File;

import unnamed.HardwareIdComponent;
import unnamed.InstallIdProvider;

public final class SystemSettings {

    private static final String DEFAULT_TICKET_HEADER_FILE_NAME = "ticket_hdr.dat";
    /**
     * Volatile so getInstance, which does not lock, sees the object stored by init.
     */
    private static volatile SystemSettings sInstance;
    private final String mDataDir;
    private final String mPCID;
    private final String mProductType;
    private final String mTicketFilePath;
    private String mProductVersion;
    private String mUUID;

    private SystemSettings(Context context, String dataDir, String productType, String productVersion) {
        mDataDir = dataDir;
        // Relies on HardwareIdComponent already being set up, as QRScannerApp.onCreate does before
        // it initializes the SDK.
        mPCID = HardwareIdComponent.get().getHardwareId();
        // Example: dataDir "files" gives "files/ticket_hdr.dat" on Android, where the separator is
        // '/'.
        mTicketFilePath = dataDir + File.separatorChar + DEFAULT_TICKET_HEADER_FILE_NAME;
        mUUID = InstallIdProvider.getInstallId(context);

        mProductType = productType;
        mProductVersion = productVersion;
    }

    static SystemSettings getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        throw new IllegalStateException("init() is not called");
    }

    /**
     * Has no guard: each call builds a new object and replaces the previous one.
     */
    static void init(Context context, String dataDir, String productType, String productVersion) {
        sInstance = new SystemSettings(context, dataDir, productType, productVersion);
    }

    String getDataDir() {
        return mDataDir;
    }

    public String getPCID() {
        return mPCID;
    }

    public String getProductType() {
        return mProductType;
    }

    public String getProductVersion() {
        return mProductVersion;
    }

    public String getTicketFilePath() {
        return mTicketFilePath;
    }

    public String getUUID() {
        return mUUID;
    }

    public void setProductVersion(String productVersion) {
        mProductVersion = productVersion;
    }

    public void setUUID(String uuid) {
        mUUID = uuid;
    }
}
