package unnamed;

import android.net.Uri;

/**
 * Maps a Uri through resolveRedirect. Input that is not a Uri throws ClassCastException, and
 * exceptions from the lookup propagate.
 */
public final class UriResolverFactory implements Mapper2 {

  private final ShareLinks shareLinks;

  private UriResolverFactory(ShareLinks shareLinks) {
    this.shareLinks = shareLinks;
  }

  public static Mapper2 create(ShareLinks shareLinks) {
    return new UriResolverFactory(shareLinks);
  }

  @Override
  public Object apply(Object uri) throws Exception {
    return shareLinks.resolveRedirect((Uri) uri);
  }
}
