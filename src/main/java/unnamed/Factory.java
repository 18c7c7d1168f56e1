package unnamed;

/**
 * A provider that creates its value from other providers; the generated components hold one per
 * binding.
 */
public interface Factory<T> extends Provider<T> {
}
