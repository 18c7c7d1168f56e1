package unnamed;

/**
 * Passed with each stage UpdateEngine reports; the listener reads nothing from it.
 */
final class UpdateContext {
}
