package unnamed;

/**
 * Adapts ShareLinks.salesUri to Mapper2. The input must be a String, or the cast throws
 * ClassCastException.
 */
public final class ExtractUrlFunction implements Mapper2 {

    public static Mapper2 of(ShareLinks delegate){
        return new ExtractUrlFunction(delegate);
    }

    private final ShareLinks delegate;

    private ExtractUrlFunction (ShareLinks delegate){
        this.delegate = delegate;
    }


    @Override
    public Object apply(Object o) {
        return this.delegate.salesUri((String) o);
    }
}
