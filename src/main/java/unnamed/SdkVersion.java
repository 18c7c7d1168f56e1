package unnamed;

/**
* Information about the version of the SDK.
*
*/
public final class SdkVersion 
{
    /**
     * @return current SDK version.
     */
    public static String getVersion() 
    {
        // Passed as the SDK version when SdkEngine.init sets up the service locator.
        return "1.4.4.141";
    }
}
