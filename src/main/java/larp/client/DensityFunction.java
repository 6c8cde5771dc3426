/*
 * Maps an integer block position to a double density.
 */
package larp.client;

@FunctionalInterface
public interface DensityFunction {
    double compute(int x, int y, int z);
}
