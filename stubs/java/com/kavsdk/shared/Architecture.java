// Stand-in for the vendor SDK's architecture helper (com.kavsdk.shared): names the ABI folder of
// this device's native libraries.
package com.kavsdk.shared;

import android.os.Build;

public final class Architecture {

    private final String abi;

    private Architecture(String abi) {
        this.abi = abi;
    }

    @SuppressWarnings("deprecation")
    public static Architecture a() {
        return new Architecture(Build.CPU_ABI);
    }

    public String getStringValue() {
        return abi;
    }
}
