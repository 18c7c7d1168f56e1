/*
 * Keeps one shared instance, created when the class loads; each getBarcodeDetector call on it
 * builds a new Detector instead of reusing one.
 */
package unnamed;

/**
 * Hands out the detectors.
 */
public class Detectors {
    private static final Detectors instance = new Detectors();

    public static Detectors getInstance() {
        return instance;
    }

    public Detector getBarcodeDetector() {
        return new Detector();
    }
}
