/*
 * Checks the noise stack directly: how NoiseSampler is seeded through NoiseDefinitionLoader, how
 * octave frequency and weight follow the definition, and the error for an absent noise file. It
 * also traces DensitySpline's Hermite and linear-extension cases with worked values, and checks
 * that trilinear interpolation reproduces a function linear along each axis.
 */
package larp.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Noise, splines and interpolation, on the stand-in worldgen data of stubs/resources. */
class NoiseTest {
    @Test
    void noiseIsSeededByWorldSeedAndId() {
        NoiseSampler a = new NoiseDefinitionLoader(1).get("minecraft:cave_cheese");
        NoiseSampler same = new NoiseDefinitionLoader(1).get("cave_cheese");
        NoiseSampler otherSeed = new NoiseDefinitionLoader(2).get("minecraft:cave_cheese");
        // A sampler with the terrain id's seed, and its own octaves, must differ from cave_cheese
        // at the same point.
        NoiseSampler otherId = new NoiseSampler(new NoiseDefinitionLoader(1).sourceFor("minecraft:terrain"), -5, new double[] {1.0, 0.5});
        assertEquals(a.sample(10.5, -20.25, 3), same.sample(10.5, -20.25, 3));
        assertNotEquals(a.sample(10.5, -20.25, 3), otherSeed.sample(10.5, -20.25, 3));
        assertNotEquals(a.sample(10.5, -20.25, 3), otherId.sample(10.5, -20.25, 3));
        // Two points 40 apart along x give different values.
        assertNotEquals(a.sample(0, 0, 0), a.sample(40, 0, 0));
    }

    @Test
    void octavesFollowFirstOctaveAndAmplitudes() {
        NoiseSampler one = new NoiseSampler(7, 0, new double[] {1.0});
        // Octave 0's table and origin are drawn first, so an extra zero octave leaves the
        // single-octave result identical, and all-zero amplitudes give exactly 0.
        assertEquals(one.sample(1.3, 2.6, 3.9), new NoiseSampler(7, 0, new double[] {1.0, 0.0}).sample(1.3, 2.6, 3.9));
        assertEquals(0.0, new NoiseSampler(7, 0, new double[] {0.0, 0.0}).sample(1.3, 2.6, 3.9));
        // firstOctave −1 halves the frequency, so doubling the coordinates reaches the same scaled
        // point with the same origin shift.
        assertEquals(one.sample(1.3, 2.6, 3.9), new NoiseSampler(7, -1, new double[] {1.0}).sample(2.6, 5.2, 7.8), 1e-12);
        // A single octave of amplitude 1 stays within [−1, 1] at these hundred points.
        for (int i = 0; i < 100; i++) assertTrue(Math.abs(one.sample(i * 0.37, i * 0.11, i * 0.53)) <= 1.0);
    }

    @Test
    void loadingAbsentDataFailsClearly() {
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> new NoiseDefinitionLoader(1).get("minecraft:no_such_noise"));
        assertTrue(e.getMessage().contains("data/minecraft/worldgen/noise/no_such_noise.json"));
    }

    @Test
    void splineIsCubicThroughPointsAndLinearPastTheEnds() {
        DensitySpline flat = new DensitySpline.MultiPoint((x, y, z) -> x, new float[] {0, 8},
                new DensitySpline[] {new DensitySpline.Constant(0), new DensitySpline.Constant(10)}, new float[] {0, 0});
        // With t = 0.25 the value is 0.15625 · 10; at the midpoint, t = 0.5 gives weight 0.5 and
        // value 5. Past the ends, the zero slopes hold the end values 10 and 0.
        assertEquals(1.5625, flat.compute(2, 0, 0), 1e-9);
        assertEquals(5.0, flat.compute(4, 0, 0), 1e-9);
        assertEquals(10.0, flat.compute(12, 0, 0));
        assertEquals(0.0, flat.compute(-3, 0, 0));

        // The second value is the spline above, taken at the same position.
        DensitySpline sloped = new DensitySpline.MultiPoint((x, y, z) -> x, new float[] {0, 8},
                new DensitySpline[] {new DensitySpline.Constant(0), flat}, new float[] {1, 2});
        // At x 4, t = 0.5 and the span is 8. The first slope adds 0.125 · 1 · 8, the nested value
        // adds 0.5 · 5, and the second slope adds −0.125 · 2 · 8, giving 1 + 2.5 − 2 = 1.5.
        assertEquals(1.5, sloped.compute(4, 0, 0), 1e-9);
        assertEquals(10.0, sloped.compute(8, 0, 0));
        // Past the ends the slopes extend linearly: 0 + 1 · (−3) = −3 and 10 + 2 · (12 − 8) = 18.
        assertEquals(-3.0, sloped.compute(-3, 0, 0));
        assertEquals(18.0, sloped.compute(12, 0, 0));
    }

    @Test
    void interpolationIsTrilinearOverCells() {
        DensityFunction product = DensityFunctionFactory.interpolated((x, y, z) -> x * y * z);
        // x · y · z is linear in each axis alone, so trilinear interpolation over a cell
        // reproduces it exactly, at negative coordinates as well.
        assertEquals(-3.0 * 5 * -7, product.compute(-3, 5, -7), 1e-9);
        assertEquals(6.0 * 13 * 2, product.compute(6, 13, 2), 1e-9);
    }
}
