/*
 * Sums octaves of 3D gradient noise. The constructor seeds one Random and draws each octave's
 * shuffled 256-entry table, followed by its three origin offsets. The seed alone therefore fixes
 * every octave, and changing the draw order changes all output. sample scales the point by each
 * octave's frequency, shifts it by that octave's origin, and adds gradientNoise times the octave's
 * weight.
 */
package larp.client;

import java.util.Random;

/**
 * Multi-octave gradient (Perlin) noise. Octave i runs at frequency 2^(firstOctave + i) and weighs
 * amplitudes[i] / 2^i; each octave has its own seeded permutation and origin.
 */
public final class NoiseSampler {
    private final int firstOctave;
    private final double[] amplitudes;
    private final int[][] permutations;
    private final double[][] origins;

    public NoiseSampler(long seed, int firstOctave, double[] amplitudes) {
        this.firstOctave = firstOctave;
        // Cloned, so changing the caller's array later cannot change this sampler's weights.
        this.amplitudes = amplitudes.clone();
        this.permutations = new int[amplitudes.length][256];
        this.origins = new double[amplitudes.length][3];
        Random random = new Random(seed);
        for (int octave = 0; octave < amplitudes.length; octave++) {
            int[] p = permutations[octave];
            for (int i = 0; i < 256; i++) p[i] = i;
            // Fisher–Yates shuffle: each position from 255 down swaps with a position drawn
            // uniformly from 0 to itself.
            for (int i = 255; i > 0; i--) {
                int j = random.nextInt(i + 1);
                int swap = p[i];
                p[i] = p[j];
                p[j] = swap;
            }
            for (int axis = 0; axis < 3; axis++) origins[octave][axis] = random.nextDouble() * 256.0;
        }
    }

    public double sample(double x, double y, double z) {
        double total = 0.0;
        for (int octave = 0; octave < amplitudes.length; octave++) {
            // A zero-amplitude octave is skipped here, but its table and origin were still drawn,
            // so appending 0.0 octaves leaves the earlier ones unchanged.
            if (amplitudes[octave] == 0.0) continue;
            // scalb gives the power of two exactly; for example, firstOctave -4 at octave 1
            // samples at frequency 1/8 with weight amplitudes[1] / 2.
            double frequency = Math.scalb(1.0, firstOctave + octave);
            double[] origin = origins[octave];
            total += Math.scalb(amplitudes[octave], -octave) * gradientNoise(permutations[octave],
                    x * frequency + origin[0], y * frequency + origin[1], z * frequency + origin[2]);
        }
        return total;
    }

    /**
     * Coordinates are floored to a lattice cell, and the cell's integer corner is hashed through
     * the table. Masking with 255 wraps every index, so the pattern repeats every 256 units along
     * each axis, and a, b and the four corner sums may exceed 255 before they are masked.
     */
    private static double gradientNoise(int[] p, double x, double y, double z) {
        int xi = (int) Math.floor(x);
        int yi = (int) Math.floor(y);
        int zi = (int) Math.floor(z);
        double fx = x - xi;
        double fy = y - yi;
        double fz = z - zi;
        // fade is 6t⁵ − 15t⁴ + 10t³, whose first and second derivatives vanish at 0 and 1, so the
        // blend is smooth across cell boundaries.
        double u = fade(fx);
        double v = fade(fy);
        double w = fade(fz);
        int a = p[xi & 255] + yi;
        int b = p[(xi + 1) & 255] + yi;
        int aa = p[a & 255] + zi;
        int ab = p[(a + 1) & 255] + zi;
        int ba = p[b & 255] + zi;
        int bb = p[(b + 1) & 255] + zi;
        // Blends the eight corner gradients, each dotted with the offset from its corner, along x,
        // then y, then z.
        return lerp(w,
                lerp(v,
                        lerp(u, grad(p[aa & 255], fx, fy, fz), grad(p[ba & 255], fx - 1, fy, fz)),
                        lerp(u, grad(p[ab & 255], fx, fy - 1, fz), grad(p[bb & 255], fx - 1, fy - 1, fz))),
                lerp(v,
                        lerp(u, grad(p[(aa + 1) & 255], fx, fy, fz - 1), grad(p[(ba + 1) & 255], fx - 1, fy, fz - 1)),
                        lerp(u, grad(p[(ab + 1) & 255], fx, fy - 1, fz - 1), grad(p[(bb + 1) & 255], fx - 1, fy - 1, fz - 1))));
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    /** Dot product with one of the twelve cube-edge gradients, picked by the hash. */
    private static double grad(int hash, double x, double y, double z) {
        // Bits 0 to 3 of the hash pick two of x, y, z and their signs; for example, h = 5 takes u
        // = x and v = z and returns −x + z.
        int h = hash & 15;
        double u = h < 8 ? x : y;
        double v = h < 4 ? y : h == 12 || h == 14 ? x : z;
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }
}
