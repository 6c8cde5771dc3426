/*
 * Reads worldgen JSON by classpath path and builds NoiseSamplers from noise definitions. get loads
 * worldgen/noise/<path>.json, copies its amplitudes and firstOctave, and seeds the sampler through
 * sourceFor. sourceFor mixes the loader's world seed with a hash of the id stripped of its
 * "minecraft:" prefix, so the same loader seed and id always produce the same noise. loadJson is
 * static, so other worldgen files can be read without a seed.
 */
package larp.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads worldgen JSON from data/minecraft/ on the classpath, where the game's jar keeps it, and
 * builds the noises it defines, each seeded from the world seed and its id.
 */
public final class NoiseDefinitionLoader {
    private final long seed;

    public NoiseDefinitionLoader(long seed) {
        this.seed = seed;
    }

    /**
     * A missing resource throws IllegalStateException with the full resource path in its message,
     * and an I/O failure becomes UncheckedIOException; try-with-resources closes the stream in
     * both cases. A top-level value that is not an object fails in getAsJsonObject.
     */
    public static JsonObject loadJson(String path) {
        String resource = "data/minecraft/" + path;
        try (InputStream in = NoiseDefinitionLoader.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("worldgen data not on the classpath: " + resource);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + resource, e);
        }
    }

    /** The noise of worldgen/noise/<id>.json: firstOctave and amplitudes. */
    public NoiseSampler get(String noiseId) {
        JsonObject definition = loadJson("worldgen/noise/" + path(noiseId) + ".json");
        JsonArray amplitudes = definition.getAsJsonArray("amplitudes");
        double[] values = new double[amplitudes.size()];
        for (int i = 0; i < values.length; i++) values[i] = amplitudes.get(i).getAsDouble();
        return new NoiseSampler(sourceFor(noiseId), definition.get("firstOctave").getAsInt(), values);
    }

    /** The seed of the noise named by id; "minecraft:a" and "a" name the same noise. */
    public long sourceFor(String id) {
        // Multiplication binds before XOR: the path's int hash is widened to long and multiplied
        // by the constant, wrapping on overflow, and only the product is XORed into the world
        // seed.
        return seed ^ path(id).hashCode() * 0x9E3779B97F4A7C15L;
    }

    private static String path(String id) {
        // Only the exact ten-character "minecraft:" prefix is removed; any other namespace stays
        // part of the path.
        return id.startsWith("minecraft:") ? id.substring(10) : id;
    }
}
