/*
 * Wraps an AgrStatisticsManager as an RxJava Action, so any code that takes an Action can trigger
 * engine.flush. Instances come only from of, because the constructor is private.
 */
package unnamed;

import io.reactivex.functions.Action;

/**
 * Defines action to be performed on a user action.
 */
final class FlushAction implements Action {

    private final AgrStatisticsManager engine;

    private FlushAction(AgrStatisticsManager engine) {
        this.engine = engine;
    }

    static Action of(AgrStatisticsManager engine) {
        return new FlushAction(engine);
    }

    /**
     * This flushes the engine each time it runs. The action keeps no state of its own.
     */
    @Override
    public void run() {
        engine.flush();
    }
}
