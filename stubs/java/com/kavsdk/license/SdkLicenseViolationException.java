// Stand-in for the vendor SDK's licence exception (com.kavsdk.license): unchecked, as the callers
// catch it around SDK work without declaring it.
package com.kavsdk.license;

public class SdkLicenseViolationException extends RuntimeException {

    public SdkLicenseViolationException(String message) {
        super(message);
    }
}
