/*
 * Reads or writes one object's state from or to a byte stream supplied by the caller.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StateSerializer
{
	void load(InputStream inputStream) throws IOException;
	void save(OutputStream outputStream) throws IOException;
}
