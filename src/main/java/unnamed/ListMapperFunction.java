/*
 * An RxJava Function that passes a list of agreement documents to AcceptanceManager.acceptFacts
 * and returns its result; AgreementsModel uses it as its flatMapCompletable mapper.
 */
package unnamed;

import io.reactivex.functions.Function;

import java.util.List;

final class ListMapperFunction implements Function {
  private final AcceptanceManager acceptanceManager;

  private ListMapperFunction(AcceptanceManager acceptanceManager) {
    this.acceptanceManager = acceptanceManager;
  }

  static Function of(AcceptanceManager acceptanceManager) {
    return new ListMapperFunction(acceptanceManager);
  }

  @Override
  public Object apply(Object documents) {
    // Input that is not a List fails the cast.
    return acceptanceManager.acceptFacts((List) documents);
  }
}
