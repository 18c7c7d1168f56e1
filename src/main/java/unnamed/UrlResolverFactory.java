/*
 * RxJava Function that maps a String code to ShareLinks.socialUri; an input that is not a String
 * fails with ClassCastException.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class UrlResolverFactory implements Function {

  private final ShareLinks shareLinks;

  private UrlResolverFactory(ShareLinks shareLinks) {
    this.shareLinks = shareLinks;
  }

  public static Function create(ShareLinks shareLinks) {
    return new UrlResolverFactory(shareLinks);
  }

  @Override
  public Object apply(Object code) {
    return shareLinks.socialUri((String) code);
  }
}
