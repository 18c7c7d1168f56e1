/*
 * Loads native libraries by absolute path from one directory.
 */
package unnamed;

import java.io.File;

/**
 * Library loader: loads libraries from a given directory
 */
public class DirectoryLibraryLoader implements NativeLibraries.LibraryLoader
{
	private final String directory;

	public DirectoryLibraryLoader(final String directory)
	{
		// Adds a trailing separator only when it is missing, so "/x/libs" and "/x/libs/" both
		// become "/x/libs/".
		this.directory = directory.endsWith(File.separator) ? directory : directory + File.separator;
	}

	@Override
	public void loadLibrary(String libName)
	{
		System.load(directory + System.mapLibraryName(libName));

	}
}
