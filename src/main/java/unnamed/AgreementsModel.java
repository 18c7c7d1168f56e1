package unnamed;

import com.dorrarex.agreements.Agreements;

class AgreementsModel {
  private final Agreements agreements;

  private final AcceptanceManager settings;

  AgreementsModel(Agreements agreements, AcceptanceManager settings) {
    this.agreements = agreements;
    this.settings = settings;
  }

  public void setGdprMode(Agreements.GdprMode mode) {
    agreements.setGdprMode(mode);
  }

  /**
   * "GDPR" here means only that acceptance is required.
   */
  public boolean isGdpr() {
    return agreements.isAcceptanceRequired();
  }

  /**
   * Documents reach the acceptance manager only while acceptance is required; otherwise the filter
   * drops them.
   */
  public CompletionTask getAcceptanceFlow() {
    return agreements.getAgreementDocuments()
            .filter(list -> agreements.isAcceptanceRequired())
            .mapToTask(ListMapperFunction.of(settings));
  }
}
