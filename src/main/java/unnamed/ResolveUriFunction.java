package unnamed;

import android.net.Uri;

/**
 * Adapts ShareLinks.resolveRedirect to Mapper2. The input must be a Uri, and exceptions from the
 * call propagate through apply.
 */
public final class ResolveUriFunction implements Mapper2 {

    public static Mapper2 of(ShareLinks delegate){
        return new ResolveUriFunction(delegate);
    }

    private final ShareLinks delegate;
    private ResolveUriFunction(ShareLinks delegate){
        this.delegate = delegate;
    }


    @Override
    public Object apply(Object o) throws Exception {
        return this.delegate.resolveRedirect((Uri) o);
    }
}
