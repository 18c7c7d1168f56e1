package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Useful implementations of {@link Consumer}.
 */
public abstract class Consumers {

    /** Simple consumer that ignore consumed value. */
    public static <T> Consumer<T> emptyConsumer() {
        // The returned consumer ignores every value, including null.
        return v -> {
        };
    }
}
