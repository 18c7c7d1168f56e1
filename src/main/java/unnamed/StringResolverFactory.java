/*
 * RxJava Function that casts its input to String and returns what StoreNavigator.openStore gives
 * for it, so a non-String input throws ClassCastException.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class StringResolverFactory implements Function {

  private final StoreNavigator storeNavigator;

  private StringResolverFactory(StoreNavigator storeNavigator) {
    this.storeNavigator = storeNavigator;
  }

  public static Function create(StoreNavigator storeNavigator) {
    return new StringResolverFactory(storeNavigator);
  }

  @Override
  public Object apply(Object name) {
    return storeNavigator.openStore((String) name);
  }
}
