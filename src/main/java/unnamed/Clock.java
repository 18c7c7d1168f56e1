/*
 * One method returning the current time in milliseconds.
 */
package unnamed;

/**
 * Tells the statistics manager the current time in milliseconds.
 */
public interface Clock {
	long now();
}
