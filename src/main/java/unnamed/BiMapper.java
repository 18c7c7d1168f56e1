/*
 * Maps two input values to one result value through apply.
 */
package unnamed;

public interface BiMapper<T1, T2, R> {
    R apply(T1 t1, T2 t2);
}
