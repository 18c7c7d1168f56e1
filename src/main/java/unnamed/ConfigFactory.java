package unnamed;

/**
 * Each get() builds a fresh SocialComponent. DaggerAboutComponent scopes it to keep a single one.
 */
public final class ConfigFactory implements Factory<SocialActionSink> {

  private static final ConfigFactory INSTANCE = new ConfigFactory();

  public static ConfigFactory create() {
    return INSTANCE;
  }

  public SocialActionSink getConfig() {
    return NullChecks.checkNotNull(AboutModule.provideSocialActionSink(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public SocialActionSink get() {
      return getConfig();
    }
}
