/*
 * Stateless singleton factory; each get creates a new fixed thread pool through
 * AppModule.newIoExecutor, and DaggerAppComponent wraps it in a ScopedProvider.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class IoExecutorFactory implements Factory {

  private static final IoExecutorFactory INSTANCE = new IoExecutorFactory();

  public static IoExecutorFactory create() {
    return INSTANCE;
  }

  public Executor getIoExecutor() {
    return NullChecks.checkNotNull(AppModule.newIoExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getIoExecutor();
    }
}
