/*
 * Storage backend that hands its streams to a serializer to load or save.
 */
package unnamed;

import java.io.IOException;

public interface StateStorage
{
	void load(StateSerializer stateSerializer) throws IOException;
	void save(StateSerializer stateSerializer) throws IOException;
}
