package unnamed;

import io.reactivex.functions.Function;

/**
 * Adapts ShareLinks.salesUri to Function. The input must be a String, or the cast throws
 * ClassCastException.
 */
public final class ExtractUrlFunction implements Function {

    public static Function of(ShareLinks delegate){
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
