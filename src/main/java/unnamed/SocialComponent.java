/*
 * Holds one SocialActionSink in a process-wide slot. A caller builds the component with the
 * Builder and stores it with setInstance, and create then hands back that same object; its sink is
 * fixed at construction.
 */
package unnamed;

/**
 * Holds the SocialActionSink that QRScannerApp sets at start; the About graph reads it through
 * create().
 */
public final class SocialComponent {
    /**
     * Volatile, so a component set on one thread is seen by create on another.
     */
    private static volatile SocialComponent instance;

    private final SocialActionSink socialActionSink;

    private SocialComponent(SocialActionSink socialActionSink) {
        this.socialActionSink = socialActionSink;
    }

    public static void setInstance(SocialComponent component) {
        instance = NullChecks.checkNotNull(component, "component is null");
    }

    /**
     * Throws if QRScannerApp has not set the component yet.
     */
    public static SocialComponent create() {
        return NullChecks.checkNotNull(instance, "Component not yet initialized. Call 'setInstance' first.");
    }

    public static Builder builder() {
        return new Builder();
    }

    public SocialActionSink socialActionSink() {
        return socialActionSink;
    }

    public static final class Builder {
        private SocialActionSink data;

        private Builder() {
        }

        public Builder setData(SocialActionSink data) {
            // Because null is rejected here, the check in build only fails when setData was never
            // called.
            this.data = NullChecks.checkNotNull(data);
            return this;
        }

        /**
         * The builder can build several components, and all of them share the same sink.
         */
        public SocialComponent build() {
            if (data == null) {
                throw new IllegalStateException(SocialActionSink.class.getCanonicalName() + " must be set");
            }
            return new SocialComponent(data);
        }
    }
}
