package unnamed;

/**
 * Useful implementations of {@link VoidConsumer}.
 */
public abstract class Consumers {

    /** Simple consumer that ignore consumed value. */
    public static <T> VoidConsumer<T> emptyConsumer() {
        // The returned consumer ignores every value, including null.
        return v -> {
        };
    }
}
