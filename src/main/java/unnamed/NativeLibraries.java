package unnamed;

import android.text.TextUtils;

/**
 * Handles loading of native libraries.
 */
public abstract class NativeLibraries
{
	/**
	 * Library loading utility
	 */
	public interface LibraryLoader
	{
		/**
		 * Loads given library
		 * @param libName library name
		 */
		void loadLibrary(String libName);
	}
	
	/**
	 * Null until init. Each init call replaces the previous loader.
	 */
	private static LibraryLoader loader;
	
	/**
	 * @return native libraries loader
	 */
	public static LibraryLoader getLoader()
	{
		if (loader == null)
			throw new RuntimeException("NativeLibrariesManagerFactory was not called");
		return loader;
	}
	
	/**
	 * Initializes loader with the directory
	 * @param directory path to the library directory
	 */
	public static void init(final String directory)
	{
		// A null or empty directory selects the system loader.
		if (TextUtils.isEmpty(directory))
			loader = new SystemLibraryLoader();
		else
			loader = new DirectoryLibraryLoader(directory);
	}
}
