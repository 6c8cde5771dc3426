/*
 * Blends two four-octave limit noises by a two-octave selector noise. The three samplers take
 * consecutive longs from one Random seeded with source, so lower, upper and selector must be built
 * in that order for their seeds to stay the same. sample scales the block position, maps the
 * selector from around [-1, 1] onto [0, 1], and interpolates linearly from lower to upper.
 */
package larp.client;

import java.util.Random;

/**
 * The parser's old_blended_noise: a selector noise blends a lower and an upper limit noise.
 * xzScale and yScale scale the block coordinates; the selector samples them divided by xzFactor
 * and yFactor, its vertical frequency lowered again by smearScaleMultiplier.
 */
public final class NoiseSpline {
    private static final double[] LIMIT_AMPLITUDES = {1.0, 1.0, 1.0, 1.0};
    private static final double[] SELECTOR_AMPLITUDES = {1.0, 1.0};

    private final NoiseSampler lower;
    private final NoiseSampler upper;
    private final NoiseSampler selector;
    private final double xzScale;
    private final double yScale;
    private final double xzFactor;
    private final double yFactor;
    private final double smearScaleMultiplier;

    public NoiseSpline(long source, double xzScale, double yScale, double xzFactor, double yFactor, double smearScaleMultiplier) {
        Random random = new Random(source);
        this.lower = new NoiseSampler(random.nextLong(), -4, LIMIT_AMPLITUDES);
        this.upper = new NoiseSampler(random.nextLong(), -4, LIMIT_AMPLITUDES);
        this.selector = new NoiseSampler(random.nextLong(), -3, SELECTOR_AMPLITUDES);
        this.xzScale = xzScale;
        this.yScale = yScale;
        this.xzFactor = xzFactor;
        this.yFactor = yFactor;
        this.smearScaleMultiplier = smearScaleMultiplier;
    }

    public double sample(int x, int y, int z) {
        double sx = x * xzScale;
        double sy = y * yScale;
        double sz = z * xzScale;
        // With xzScale 0.25, yScale 0.125, xzFactor 80, yFactor 160 and smearScaleMultiplier 8,
        // block (3, 10, 5) scales to (0.75, 1.25, 1.25), and the selector samples (0.009375,
        // 0.0009765625, 0.015625).
        double t = (selector.sample(sx / xzFactor, sy / (yFactor * smearScaleMultiplier), sz / xzFactor) + 1.0) / 2.0;
        // The selector's octave weights 1 and 0.5 let its sum leave [-1, 1], so t is clamped to
        // keep the result between the two limit values.
        t = DensityFunctionFactory.clamp(t, 0.0, 1.0);
        // low is sampled once and reused in both terms of the interpolation.
        double low = lower.sample(sx, sy, sz);
        return low + t * (upper.sample(sx, sy, sz) - low);
    }
}
