/*
 * Adapts a map to an RxJava Function that casts each input to String and returns the map's value
 * for it, or null when the key is absent.
 */
package unnamed;

import io.reactivex.functions.Function;

import java.util.Map;

final class MapMapper implements Function
{
    private final Map map;

    private MapMapper(Map map) {
        this.map = map;
    }

    static Function of(Map map) {
        return new MapMapper(map);
    }

    @Override
    public Object apply(final Object key) {
        return map.get((String)key);
    }
}
