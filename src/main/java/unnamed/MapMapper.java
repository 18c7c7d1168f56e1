package unnamed;

import java.util.Map;

final class MapMapper implements Mapper2
{
    private final Map map;

    private MapMapper(Map map) {
        this.map = map;
    }

    static Mapper2 of(Map map) {
        return new MapMapper(map);
    }

    @Override
    public Object apply(final Object obj) {
        // The key is cast to String; a key missing from the map gives null.
        return map.get((String)obj);
    }
}
