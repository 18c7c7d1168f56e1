package unnamed;

import android.net.Uri;

import io.reactivex.functions.Function;

/**
 * Adapts ShareLinks.resolveRedirect to Function. The input must be a Uri, and exceptions from the
 * call propagate through apply.
 */
public final class ResolveUriFunction implements Function {

    public static Function of(ShareLinks delegate){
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
