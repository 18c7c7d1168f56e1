package unnamed;

import java.util.List;

final class ListMapperFunction implements Mapper2 {
  private final AcceptanceManager settings;

  private ListMapperFunction(AcceptanceManager settings) {
    this.settings = settings;
  }

  static Mapper2 of(AcceptanceManager settings) {
    return new ListMapperFunction(settings);
  }

  @Override
  public Object apply(Object documents) {
    // Raw cast: a non-List input throws ClassCastException.
    return settings.acceptFacts((List) documents);
  }
}
