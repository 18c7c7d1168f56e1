/*
 * Component that exposes Agreements and injects AgreementsListFragment; create() builds a new one
 * from the app-wide AppComponent on every call.
 */
package unnamed;

import com.dorrarex.agreements.Agreements;

public abstract class AgreementsComponent {
	
    public static AgreementsComponent create() {
       return AgreementsComponentImpl.builder().initialize(AppComponent.getInstance()).build();
   }

   abstract void inject(AgreementsListFragment agreementsFragment);
   public abstract Agreements agreements();
}
