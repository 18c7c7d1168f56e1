/*
 * Forwards a product name to the engine; it takes effect only if set before SdkEngine.init.
 */
package unnamed;

public class SdkConfigurator
{
	public static void setProductName(String productName)
	{
		SdkEngine.getInstance().setProductName(productName);
	}
}
