/*
 * Builds DensityFunction trees from lambdas: leaves return a constant, a value linear in y, or a
 * NoiseSampler read at scaled coordinates. Combinators wrap one or two children and apply
 * arithmetic, clamping, shaping or a range branch to their outputs. A child is called with the
 * same integer position as its parent, except in Interpolated, which calls its source only at cell
 * corners and blends between them. DensityFunctionParser builds its trees from these methods.
 */
package larp.client;

/**
 * Each combinator returns a lambda that re-evaluates its inputs on every call. Interpolated is
 * the only one that caches.
 */
public final class DensityFunctionFactory {
    private DensityFunctionFactory() {
    }

    public static DensityFunction constant(double value) {
        return (x, y, z) -> value;
    }

    public static DensityFunction noise(
            NoiseSampler sampler,
            double xzScale, double yScale
    ) {
        // x and z share xzScale while y uses yScale; with 0.25 and 0.125, block (8, 16, 4) reads
        // the sampler at (2.0, 2.0, 1.0).
        return (x, y, z) -> sampler.sample(x * xzScale, y * yScale, z * xzScale);
    }

    public static DensityFunction shiftedNoise(
            NoiseSampler noise,
            double xzScale, double yScale,
            DensityFunction shiftX, DensityFunction shiftY, DensityFunction shiftZ) {
        // Each shift is evaluated at the unscaled block position and added after scaling, so a
        // shift moves the point in sampler space, not in blocks.
        return (x, y, z) -> noise.sample(
                (x * xzScale) + shiftX.compute(x, y, z),
                (y * yScale) + shiftY.compute(x, y, z),
                (z * xzScale) + shiftZ.compute(x, y, z)
        );
    }

    public static DensityFunction add(DensityFunction a, DensityFunction b) {
        return (x, y, z) -> a.compute(x, y, z) + b.compute(x, y, z);
    }

    public static DensityFunction mul(DensityFunction a, DensityFunction b) {
        return (x, y, z) -> a.compute(x, y, z) * b.compute(x, y, z);
    }

    public static DensityFunction min(DensityFunction a, DensityFunction b) {
        return (x, y, z) -> Math.min(a.compute(x, y, z), b.compute(x, y, z));
    }

    public static DensityFunction max(DensityFunction a, DensityFunction b) {
        return (x, y, z) -> Math.max(a.compute(x, y, z), b.compute(x, y, z));
    }

    public static DensityFunction abs(DensityFunction a) {
        return (x, y, z) -> Math.abs(a.compute(x, y, z));
    }

    public static DensityFunction square(DensityFunction a) {
        return (x, y, z) -> {
            double v = a.compute(x, y, z);
            return v * v;
        };
    }

    public static DensityFunction cube(DensityFunction a) {
        return (x, y, z) -> {
            double v = a.compute(x, y, z);
            return v * v * v;
        };
    }

    public static DensityFunction halfNegative(DensityFunction a) {
        return (x, y, z) -> {
            double v = a.compute(x, y, z);
            return v > 0.0 ? v : v * 0.5;
        };
    }

    public static DensityFunction quarterNegative(DensityFunction a) {
        return (x, y, z) -> {
            double v = a.compute(x, y, z);
            return v > 0.0 ? v : v * 0.25;
        };
    }

    public static DensityFunction squeeze(DensityFunction a) {
        return (x, y, z) -> {
            // After clamping, c/2 - c^3/24 takes 1.0 to 0.4583 and -1.0 to -0.4583; the curve is
            // odd, so the sign of the input is kept.
            double c = clamp(a.compute(x, y, z), -1.0, 1.0);
            return c / 2.0 - c * c * c / 24.0;
        };
    }

    public static DensityFunction clampF(DensityFunction a, double min, double max) {
        return (x, y, z) -> clamp(a.compute(x, y, z), min, max);
    }

    public static DensityFunction yClampedGradient(
            int fromY, int toY,
            double fromValue, double toValue) {
        return (x, y, z) -> {
            if (y <= fromY) {
                return fromValue;
            }
            if (y >= toY) {
                return toValue;
            }
            // Reached only when fromY < y < toY, so the division is never by zero even if fromY
            // equals toY; from -64 to 320 with values 1.5 and -1.5, y = 128 gives t = 0.5 and a
            // result of 0.0.
            double t = (double) (y - fromY) / (toY - fromY);
            return fromValue + t * (toValue - fromValue);
        };
    }

    public static DensityFunction rangeChoice(
            DensityFunction input,
            double min, double max,
            DensityFunction inRange, DensityFunction outOfRange) {
        return (x, y, z) -> {
            double v = input.compute(x, y, z);
            // min is inclusive and max exclusive, and only the selected branch is evaluated.
            return v >= min && v < max
                    ? inRange.compute(x, y, z)
                    : outOfRange.compute(x, y, z);
        };
    }

    public static DensityFunction addConst(DensityFunction a, double c) {
        return (x, y, z) -> a.compute(x, y, z) + c;
    }

    public static DensityFunction mulConst(DensityFunction a, double c) {
        return (x, y, z) -> a.compute(x, y, z) * c;
    }

    /// shift_a
    public static DensityFunction shiftA(NoiseSampler offset) {
        // Quarter resolution with the second coordinate fixed at 0, then scaled by 4; block (8, y,
        // 12) reads (2.0, 0.0, 3.0) for any y.
        return (x, y, z) -> 4.0 * offset.sample(x * 0.25, 0.0, z * 0.25);
    }

    /// shift_b
    public static DensityFunction shiftB(NoiseSampler offset) {
        // z feeds the first sampler coordinate and x the second, with the third fixed at 0, so
        // this reads a different plane of the sampler than shiftA does.
        return (x, y, z) -> 4.0 * offset.sample(z * 0.25, x * 0.25, 0.0);
    }

    /// shift
    public static DensityFunction shift(NoiseSampler offset) {
        return (x, y, z) -> 4.0 * offset.sample(x * 0.25, y * 0.25, z * 0.25);
    }

    /// weird_scaled_sampler
    public static DensityFunction weirdScaled(
            DensityFunction input,
            NoiseSampler sampler,
            boolean type1
    ) {
        // The input picks a rarity r, the sampler is read at the position divided by r, and its
        // absolute value is multiplied by r, so a larger r spreads the pattern and raises its
        // amplitude together. Both mappers return at least 0.5, so r is never zero.
        return (x, y, z) -> {
            double v = input.compute(x, y, z);
            double rarity = type1
                    ? rarityScaleType1(v)
                    : rarityScaleType2(v);
            return rarity * Math.abs(sampler.sample(x / rarity, y / rarity, z / rarity));
        };
    }

    /**
     * Each band's upper bound is exclusive: v = -0.5 gives 1.0, and v = 0.2 gives 1.5.
     */
    private static double rarityScaleType1(double v) {
        if (v < -0.5) {
            return 0.75;
        }

        if (v < 0.0) {
            return 1.0;
        }

        if (v < 0.5) {
            return 1.5;
        }

        return 2.0;
    }

    private static double rarityScaleType2(double v) {
        if (v < -0.75) {
            return 0.5;
        }
        if (v < -0.5) {
            return 0.75;
        }
        if (v < 0.5) {
            return 1.0;
        }
        if (v < 0.75) {
            return 2.0;
        }
        return 3.0;
    }

    static double clamp(double v, double min, double max) {
        // Used by squeeze and clampF; NaN fails v < min and Math.min passes it through, so NaN
        // stays NaN.
        return v < min ? min : Math.min(v, max);
    }

    public static DensityFunction interpolated(DensityFunction upstream) {
        return new Interpolated(upstream);
    }

    /**
     * Trilinear interpolation over cells 4 blocks wide in x and z and 8 tall in y; the source is
     * read only at the 8 corners of the query's cell.
     */
    private static final class Interpolated implements DensityFunction {
        private static final int CELL_WIDTH = 4;
        private static final int CELL_HEIGHT = 8;

        private final DensityFunction source;

        /**
         * Per-thread cache of the last cell origin and its corner values, so threads sharing one
         * instance never see each other's corners.
         */
        private final ThreadLocal<int[]> cellCoords = ThreadLocal.withInitial(() -> new int[]{Integer.MIN_VALUE, 0, 0});
        private final ThreadLocal<double[]> cellValues = ThreadLocal.withInitial(() -> new double[8]);

        Interpolated(DensityFunction source) {
            this.source = source;
        }

        @Override
        public double compute(int x, int y, int z) {
            // floorDiv rounds toward negative infinity, so x = -1 belongs to the cell at -4 and
            // the fractions below stay in [0, 1).
            int cx = Math.floorDiv(x, CELL_WIDTH) * CELL_WIDTH;
            int cy = Math.floorDiv(y, CELL_HEIGHT) * CELL_HEIGHT;
            int cz = Math.floorDiv(z, CELL_WIDTH) * CELL_WIDTH;

            int[] c = cellCoords.get();
            double[] v = cellValues.get();

            // All eight corners are recomputed whenever the cell changes; consecutive queries
            // inside one cell reuse them, while alternating between two cells recomputes on every
            // call.
            if (c[0] != cx || c[1] != cy || c[2] != cz) {
                v[0] = source.compute(cx, cy, cz);               // (0,0,0)
                v[1] = source.compute(cx, cy, cz + CELL_WIDTH);    // (0,0,1)
                v[2] = source.compute(cx, cy + CELL_HEIGHT, cz);    // (0,1,0)
                v[3] = source.compute(cx, cy + CELL_HEIGHT, cz + CELL_WIDTH); // (0,1,1)
                v[4] = source.compute(cx + CELL_WIDTH, cy, cz);    // (1,0,0)
                v[5] = source.compute(cx + CELL_WIDTH, cy, cz + CELL_WIDTH); // (1,0,1)
                v[6] = source.compute(cx + CELL_WIDTH, cy + CELL_HEIGHT, cz); // (1,1,0)
                v[7] = source.compute(cx + CELL_WIDTH, cy + CELL_HEIGHT, cz + CELL_WIDTH); // (1,1,1)
                c[0] = cx;
                c[1] = cy;
                c[2] = cz;
            }

            double fx = (x - cx) / (double) CELL_WIDTH;
            double fy = (y - cy) / (double) CELL_HEIGHT;
            double fz = (z - cz) / (double) CELL_WIDTH;

            // Interpolate along x first; in v, index bit 4 selects the x corner, bit 2 the y
            // corner and bit 1 the z corner.
            double lx00 = v[0] + fx * (v[4] - v[0]);
            double lx01 = v[1] + fx * (v[5] - v[1]);
            double lx10 = v[2] + fx * (v[6] - v[2]);
            double lx11 = v[3] + fx * (v[7] - v[3]);

            // Then along y for the z = 0 and z = 1 edges, then along z; at the cell origin all
            // fractions are 0 and the result is v[0].
            return (lx00 + fy * (lx10 - lx00)) + fz * ((lx01 + fy * (lx11 - lx01)) - (lx00 + fy * (lx10 - lx00)));
        }
    }
}
