/*
 * Supplies the default SharedPreferences for a Context: the static form takes the context directly
 * and serves DaggerAppComponent.getPreferences, while get reads the context provider on each call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesFactory implements Factory {
  /**
   * Not final, but only the constructor assigns it.
   */
  private Provider<Context> contextProvider;

  public PreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static SharedPreferences providePreferences(Context context) {
    return NullChecks.checkNotNull(AppModule.getDefaultPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  public SharedPreferences getPreferences() {
    return NullChecks.checkNotNull(AppModule.getDefaultPreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getPreferences();
    }
}
