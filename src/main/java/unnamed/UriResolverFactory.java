/*
 * RxJava Function that casts its input to Uri and returns ShareLinks.resolveRedirect for it; apply
 * declares Exception, so resolver failures reach the stream.
 */
package unnamed;

import android.net.Uri;

import io.reactivex.functions.Function;

public final class UriResolverFactory implements Function {

  private final ShareLinks shareLinks;

  private UriResolverFactory(ShareLinks shareLinks) {
    this.shareLinks = shareLinks;
  }

  public static Function create(ShareLinks shareLinks) {
    return new UriResolverFactory(shareLinks);
  }

  @Override
  public Object apply(Object uri) throws Exception {
    return shareLinks.resolveRedirect((Uri) uri);
  }
}
