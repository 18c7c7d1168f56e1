/*
 * Reads the advertising id from Google Play services' AdvertisingIdClient and turns the checked
 * failures into null after reporting them.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdProviderImpl implements AdvertisingIdProvider {
  private final Context context;

  /**
   * Package-private, so instances are made only from inside this package.
   */
  AdvertisingIdProviderImpl(Context context) {
    this.context = context;
  }

  @Override
  public String getAdvertisingId() {
    try {
      // getAdvertisingIdInfo blocks while it talks to Play services, so this must not be called on
      // the main thread.
      return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
      // Each of the three failures goes to ErrorReporter before null is returned; other exceptions
      // are not caught.
      ErrorReporter.report(e);
      return null;
    }
  }
}
