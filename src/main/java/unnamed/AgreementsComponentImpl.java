/*
 * Built through Builder, which needs an AppComponent before build. agreements creates an
 * AgreementsImpl on that component's context, and inject gives a fragment such an instance.
 */
package unnamed;

import com.dorrarex.agreements.Agreements;
import com.dorrarex.agreements.AgreementsImpl;

/**
 * The agreements component built from the app component. Its Agreements keep their state in
 * preferences, so every instance of this component shares it.
 */
public final class AgreementsComponentImpl extends AgreementsComponent {
  private final AppComponent component;

  private AgreementsComponentImpl(Builder builder) {
    this.component = builder.component;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public Agreements agreements() {
    // A new AgreementsImpl on every call, with nothing cached; the instances still agree because
    // they read the same preferences.
    return new AgreementsImpl(NullChecks.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  void inject(AgreementsListFragment agreementsFragment) {
    agreementsFragment.agreements = agreements();
  }

  public static final class Builder {
    private AppComponent component;

    private Builder() {
    }

    public Builder initialize(AppComponent component) {
      // checkNotNull rejects null here, so a stored component is never null.
      this.component = NullChecks.checkNotNull(component);
      return this;
    }

    public AgreementsComponent build() {
      // build fails with an IllegalStateException naming AppComponent when initialize was never
      // called.
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AgreementsComponentImpl(this);
    }
  }
}
