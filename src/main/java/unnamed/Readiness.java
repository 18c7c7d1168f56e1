package unnamed;

/**
 * Component readiness.
 */
public interface Readiness {

    /**
     * Shows whether the component is ready to be used.
     *
     * @return true if the component is ready to use.
     */
    boolean isReady();
}
