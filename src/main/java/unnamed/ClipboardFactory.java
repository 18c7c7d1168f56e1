package unnamed;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads the context on each call and returns its clipboard service. A null service throws rather
 * than being injected.
 */
public final class ClipboardFactory implements ValueFactory {
  private final ValueProvider<Context> contextProvider;

  public ClipboardFactory(ValueProvider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ClipboardFactory create(ValueProvider<Context> contextProvider) {
    return new ClipboardFactory(contextProvider);
  }

  public ClipboardManager getClipboard() {
    return InjectChecks.checkNotNull(AboutModule.provideClipboard(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getClipboard();
    }
}
