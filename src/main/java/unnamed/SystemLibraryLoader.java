/*
 * Loads native libraries by name from the system library path.
 */
package unnamed;

public class SystemLibraryLoader implements NativeLibraries.LibraryLoader
{
	@Override
	public void loadLibrary(String libName)
	{
		System.loadLibrary(libName);
	}
}
