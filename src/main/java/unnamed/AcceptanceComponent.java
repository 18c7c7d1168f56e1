package unnamed;

/**
 * This class incapsulates logic to handle all dependencies to AcceptanceManager.
 */
public abstract class AcceptanceComponent {

    /**
     * The field is volatile so a thread that sees a non-null instance also sees it fully built.
     */
    private static volatile AcceptanceComponent instance;

    /**
     * Returns lazy instance of the component.
     *
     * @return {@link AcceptanceComponent} instance
     */
    public static AcceptanceComponent getInstance() {

        // The lock is taken only until an instance exists. build runs once if it succeeds, and
        // again on a later call if it threw.
        if (instance == null) {
            synchronized (AcceptanceComponent.class) {
                if (instance == null) {
                    instance = AcceptanceComponentImpl.builder()
                            .setComponent(AppComponent.getInstance())
                            .build();
                }
            }
        }

        return instance;
    }

    /**
     * Returns instance of manager.
     *
     * @return {@link AcceptanceManager} instance
     */
    public abstract AcceptanceManager getManager();
}
