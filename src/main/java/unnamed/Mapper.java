/*
 * Maps one input value to one result value through apply.
 */
package unnamed;

public interface Mapper<T, R> {
    R apply(T t);
}
