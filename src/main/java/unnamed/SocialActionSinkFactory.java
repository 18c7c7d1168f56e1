/*
 * One shared instance serves all callers because the factory holds no state. get and
 * getSocialActionSink both call AboutModule.provideSocialActionSink and throw with the message
 * given if it returns null.
 */
package unnamed;

/**
 * Each get() builds a fresh SocialComponent. DaggerAboutComponent scopes it to keep a single one.
 */
public final class SocialActionSinkFactory implements Factory<SocialActionSink> {

  private static final SocialActionSinkFactory INSTANCE = new SocialActionSinkFactory();

  public static SocialActionSinkFactory create() {
    return INSTANCE;
  }

  public SocialActionSink getSocialActionSink() {
    return NullChecks.checkNotNull(AboutModule.provideSocialActionSink(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public SocialActionSink get() {
      return getSocialActionSink();
    }
}
