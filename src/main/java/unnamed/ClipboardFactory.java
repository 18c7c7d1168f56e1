/*
 * Provides the system ClipboardManager by resolving a Context from its provider and asking
 * AboutModule for the clipboard service.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardFactory implements Factory<ClipboardManager> {
  private final Provider<Context> contextProvider;

  public ClipboardFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ClipboardFactory create(Provider<Context> contextProvider) {
    return new ClipboardFactory(contextProvider);
  }

  public ClipboardManager getClipboard() {
    // getSystemService can return null, which the null check here guards against before the
    // manager is handed out.
    return NullChecks.checkNotNull(AboutModule.provideClipboard(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public ClipboardManager get() {
      return getClipboard();
    }
}
