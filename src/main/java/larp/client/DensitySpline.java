/*
 * Evaluates a spline at a block position. Constant ignores the position. MultiPoint computes its
 * coordinate function there. Outside the locations, it extends the first or last point's value
 * along that point's slope; inside, it blends the two neighbouring values with cubic Hermite
 * weights. Point values are evaluated at the same x, y, z, so nested splines recurse.
 */
package larp.client;

/**
 * The parser's spline: a cubic through the points, with the derivatives as slopes, carried on
 * linearly before the first location and after the last. A point's value may be a spline itself.
 */
public interface DensitySpline {
    double compute(int x, int y, int z);

    record Constant(float value) implements DensitySpline {
        @Override
        public double compute(int x, int y, int z) {
            return value;
        }
    }

    /**
     * Assumes at least one point, locations in ascending order and the three arrays of equal
     * length; the end checks and the interval scan rely on all three.
     */
    record MultiPoint(DensityFunction coordinate, float[] locations, DensitySpline[] values, float[] derivatives)
            implements DensitySpline {
        @Override
        public double compute(int x, int y, int z) {
            double c = coordinate.compute(x, y, z);
            int last = locations.length - 1;
            if (c <= locations[0]) {
                return values[0].compute(x, y, z) + derivatives[0] * (c - locations[0]);
            }
            if (c >= locations[last]) {
                return values[last].compute(x, y, z) + derivatives[last] * (c - locations[last]);
            }
            // The end checks leave locations[0] < c < locations[last], so the scan stops at the
            // interval holding c before i + 1 could pass last.
            int i = 0;
            while (c >= locations[i + 1]) i++;
            // Cubic Hermite on [locations[i], locations[i + 1]], slopes scaled to the span.
            double span = locations[i + 1] - locations[i];
            // Example: points at 0 and 8 with values 0 and 10 and zero slopes. At c = 2, t = 0.25,
            // and only the third term counts: (3 · 0.0625 − 2 · 0.015625) · 10 = 1.5625.
            double t = (c - locations[i]) / span;
            double t2 = t * t;
            double t3 = t2 * t;
            return (2 * t3 - 3 * t2 + 1) * values[i].compute(x, y, z)
                    + (t3 - 2 * t2 + t) * derivatives[i] * span
                    + (3 * t2 - 2 * t3) * values[i + 1].compute(x, y, z)
                    + (t3 - t2) * derivatives[i + 1] * span;
        }
    }
}
