package unnamed;

import io.reactivex.functions.Function;

import java.util.List;

final class ListMapperFunction implements Function {
  private final AcceptanceManager settings;

  private ListMapperFunction(AcceptanceManager settings) {
    this.settings = settings;
  }

  static Function of(AcceptanceManager settings) {
    return new ListMapperFunction(settings);
  }

  @Override
  public Object apply(Object documents) {
    // Raw cast: a non-List input throws ClassCastException.
    return settings.acceptFacts((List) documents);
  }
}
