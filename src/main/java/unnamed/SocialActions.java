/*
 * Implements SocialActionSink by turning each support, legal-document or social-network action
 * into one FA.reportEvent call with the matching FA.ActionsSocial constant. No method does
 * anything else, and none returns a value or keeps state.
 */
package unnamed;

import com.evvania.analytics.FA;

public class SocialActions implements SocialActionSink {
   @Override
   public void writeToSupport() {
      FA.reportEvent(FA.ActionsSocial.WriteToSupport);
   }

   @Override
   public void viewEula() {
      FA.reportEvent(FA.ActionsSocial.ViewEULA);
   }

   @Override
   public void view3pc() {
      FA.reportEvent(FA.ActionsSocial.View3PC);
   }

   @Override
   public void socialFacebook() {
      FA.reportEvent(FA.ActionsSocial.SocialFacebook);
   }

   @Override
   public void socialVk() {
      FA.reportEvent(FA.ActionsSocial.SocialVk);
   }

   @Override
   public void socialTwitter() {
      FA.reportEvent(FA.ActionsSocial.SocialTwitter);
   }

   @Override
   public void socialYoutube() {
      FA.reportEvent(FA.ActionsSocial.SocialYoutube);
   }

   @Override
   public void socialInstagram() {
      FA.reportEvent(FA.ActionsSocial.SocialInstagram);
   }
}
