/*
 * Wraps Agreements and an AcceptanceManager. GDPR mode reads and writes go straight to Agreements,
 * while getAcceptanceFlow hands the agreement documents to the manager as a Completable.
 */
package unnamed;

import com.dorrarex.agreements.Agreements;

import io.reactivex.Completable;

class AgreementsModel {
  private final Agreements agreements;

  private final AcceptanceManager acceptanceManager;

  AgreementsModel(Agreements agreements, AcceptanceManager acceptanceManager) {
    this.agreements = agreements;
    this.acceptanceManager = acceptanceManager;
  }

  public void setGdprMode(Agreements.GdprMode mode) {
    agreements.setGdprMode(mode);
  }

  /**
   * GDPR here means that Agreements reports acceptance as required.
   */
  public boolean isGdpr() {
    return agreements.isAcceptanceRequired();
  }

  public Completable getAcceptanceFlow() {
    // When acceptance is not required, the filter drops the document list, so the flow completes
    // without the manager being called.
    return agreements.getAgreementDocuments()
            .filter(list -> agreements.isAcceptanceRequired())
            .flatMapCompletable(ListMapperFunction.of(acceptanceManager));
  }
}
