/*
 * Turns density-function JSON into DensityFunction trees: parse handles a bare number, a string
 * reference, or an object whose "type" (with any "minecraft:" prefix dropped) selects the node
 * kind. It recurses into child fields and builds most nodes with DensityFunctionFactory, while
 * NoiseDefinitionLoader supplies JSON files and noise samplers. reference loads named functions
 * from worldgen/density_function and memoizes them per parser, and routerEntry reads one entry of
 * the noise_router in the overworld noise settings. Cache and blend wrappers collapse to their
 * argument, and interpolated keeps cell interpolation only when the parser was built with
 * interpolate set.
 */
package larp.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class DensityFunctionParser {
    private final NoiseDefinitionLoader noiseLoader;
    /**
     * Keyed by the id as written, so "minecraft:a" and "a" are loaded and parsed separately and
     * give two objects; only reference reads or writes it.
     */
    private final Map<String, DensityFunction> cache = new HashMap<>();
    /**
     * Affects only "interpolated" nodes; when false, as with the one-argument constructor, the
     * inner function is used bare.
     */
    private final boolean interpolate;

    public DensityFunctionParser(NoiseDefinitionLoader noiseLoader) {
        this(noiseLoader, false);
    }

    public DensityFunctionParser(NoiseDefinitionLoader noiseLoader, boolean interpolate) {
        this.noiseLoader = noiseLoader;
        this.interpolate = interpolate;
    }

    public DensityFunction reference(String id) {
        DensityFunction cached = cache.get(id);
        if (cached != null) {
            return cached;
        }
        // Strips the 10-character "minecraft:" prefix: "minecraft:a/b" loads
        // worldgen/density_function/a/b.json.
        String key = id.startsWith("minecraft:") ? id.substring(10) : id;
        String path = "worldgen/density_function/" + key + ".json";
        DensityFunction function = parse(NoiseDefinitionLoader.loadJson(path));
        // Stored only after parse returns, and from then on the same object is handed to every
        // later reference to this id.
        cache.put(id, function);
        return function;
    }

    public DensityFunction finalDensity() {
        return routerEntry("final_density");
    }

    public DensityFunction routerEntry(String name) {
        // Loads overworld.json on each call and parses the entry afresh, so two calls give
        // separate trees; only string references inside them share cached objects.
        JsonObject settings = NoiseDefinitionLoader.loadJson("worldgen/noise_settings/overworld.json");
        JsonObject router = settings.getAsJsonObject("noise_router");
        if (!router.has(name)) {
            throw new IllegalArgumentException("no entry: " + name);
        }
        return parse(router.get(name));
    }

    public DensityFunction parse(JsonElement element) {
        // A bare number becomes a constant and a bare string a reference id; anything else must be
        // an object, or getAsJsonObject throws.
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            final double value = element.getAsDouble();
            return (x, y, z) -> value;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return reference(element.getAsString());
        }

        JsonObject obj = element.getAsJsonObject();
        // An object without "type" fails here, since get returns null for an absent key.
        String type = obj.get("type").getAsString();
        if (type.startsWith("minecraft:")) {
            type = type.substring(10);
        }

        return switch (type) {
            /// blend / interpolation
            case "flat_cache", "cache_2d", "cache_once", "cache_all_in_cell", "blend_density" -> parse(obj.get("argument"));
            case "interpolated" -> {
                DensityFunction inner = parse(obj.get("argument"));
                yield interpolate ? DensityFunctionFactory.interpolated(inner) : inner;
            }
            // Fixed values independent of position: blend_alpha is 1.0 and blend_offset is 0.0.
            case "blend_alpha" -> (x, y, z) -> 1.0;
            case "blend_offset" -> (x, y, z) -> 0.0;

            /// control types
            case "constant" -> {
                double c = obj.get("argument").getAsDouble();
                yield (x, y, z) -> c;
            }
            case "add" -> DensityFunctionFactory.add(parse(obj.get("argument1")), parse(obj.get("argument2")));
            case "mul" -> DensityFunctionFactory.mul(parse(obj.get("argument1")), parse(obj.get("argument2")));
            case "min" -> DensityFunctionFactory.min(parse(obj.get("argument1")), parse(obj.get("argument2")));
            case "max" -> DensityFunctionFactory.max(parse(obj.get("argument1")), parse(obj.get("argument2")));
            case "abs" -> DensityFunctionFactory.abs(parse(obj.get("argument")));
            case "square" -> DensityFunctionFactory.square(parse(obj.get("argument")));
            case "cube" -> DensityFunctionFactory.cube(parse(obj.get("argument")));
            case "half_negative" -> DensityFunctionFactory.halfNegative(parse(obj.get("argument")));
            case "quarter_negative" -> DensityFunctionFactory.quarterNegative(parse(obj.get("argument")));
            case "squeeze" -> DensityFunctionFactory.squeeze(parse(obj.get("argument")));
            case "invert" -> {
                DensityFunction input = parse(obj.get("argument"));
                // An input of 0.0 gives Infinity, or -Infinity for -0.0, by IEEE division rather
                // than an exception.
                yield (x, y, z) -> 1.0 / input.compute(x, y, z);
            }
            // Scans down in cellHeight steps, starting from the upper bound rounded down to a
            // multiple of cellHeight, and returns the first height whose density is above 0. It
            // returns lowerBound when no height qualifies or when that start is at or below
            // lowerBound. With an upper bound of 100.0, cellHeight 8 and lowerBound -64, the scan
            // checks 96, 88, and so on down to -64. Density is read at the scanned height, not at
            // the query's y.
            case "find_top_surface" -> {
                DensityFunction density = parse(obj.get("density"));
                DensityFunction upperBound = parse(obj.get("upper_bound"));
                int lowerBound = obj.get("lower_bound").getAsInt();
                int cellHeight = obj.get("cell_height").getAsInt();
                yield (x, y, z) -> {
                    int top = (int) Math.floor(upperBound.compute(x, y, z) / cellHeight) * cellHeight;
                    if (top <= lowerBound) {
                        return lowerBound;
                    }
                    for (int cy = top; cy >= lowerBound; cy -= cellHeight) {
                        if (density.compute(x, cy, z) > 0.0) {
                            return cy;
                        }
                    }
                    return lowerBound;
                };
            }
            // The JSON keys here are "input", "min" and "max", unlike the "argument" key used by
            // the unary nodes.
            case "clamp" -> DensityFunctionFactory.clampF(
                    parse(obj.get("input")),
                    obj.get("min").getAsDouble(),
                    obj.get("max").getAsDouble()
            );
            case "y_clamped_gradient" -> DensityFunctionFactory.yClampedGradient(
                    obj.get("from_y").getAsInt(),
                    obj.get("to_y").getAsInt(),
                    obj.get("from_value").getAsDouble(),
                    obj.get("to_value").getAsDouble()
            );
            case "range_choice" -> DensityFunctionFactory.rangeChoice(
                    parse(obj.get("input")),
                    obj.get("min_inclusive").getAsDouble(),
                    obj.get("max_exclusive").getAsDouble(),
                    parse(obj.get("when_in_range")),
                    parse(obj.get("when_out_of_range"))
            );

            /// built-in types
            case "noise" -> {
                // The sampler is resolved through noiseLoader once, at parse time, and captured in
                // the lambda.
                NoiseSampler sampler = noiseLoader.get(obj.get("noise").getAsString());
                yield DensityFunctionFactory.noise(sampler,
                        obj.get("xz_scale").getAsDouble(),
                        obj.get("y_scale").getAsDouble());
            }
            case "shifted_noise" -> {
                NoiseSampler sampler = noiseLoader.get(obj.get("noise").getAsString());
                yield DensityFunctionFactory.shiftedNoise(sampler,
                        obj.get("xz_scale").getAsDouble(),
                        obj.get("y_scale").getAsDouble(),
                        parse(obj.get("shift_x")),
                        parse(obj.get("shift_y")),
                        parse(obj.get("shift_z")));
            }
            case "y" -> (x, y, z) -> y;
            case "zero" -> (x, y, z) -> 0.0;
            case "shift_a" -> DensityFunctionFactory.shiftA(noiseLoader.get(obj.get("argument").getAsString()));
            case "shift_b" -> DensityFunctionFactory.shiftB(noiseLoader.get(obj.get("argument").getAsString()));
            case "shift" -> DensityFunctionFactory.shift(noiseLoader.get(obj.get("argument").getAsString()));
            case "weird_scaled_sampler" -> {
                DensityFunction input = parse(obj.get("input"));
                // Any mapper string other than "type_1" selects type 2.
                boolean type1 = obj.get("rarity_value_mapper").getAsString().equals("type_1");
                yield DensityFunctionFactory.weirdScaled(input, noiseLoader.get(obj.get("noise").getAsString()), type1);
            }
            case "old_blended_noise" -> {
                // Always built on noiseLoader.sourceFor("minecraft:terrain"); the five numeric
                // fields go to NoiseSpline in the order read.
                NoiseSpline blended = new NoiseSpline(
                        noiseLoader.sourceFor("minecraft:terrain"),
                        obj.get("xz_scale").getAsDouble(),
                        obj.get("y_scale").getAsDouble(),
                        obj.get("xz_factor").getAsDouble(),
                        obj.get("y_factor").getAsDouble(),
                        obj.get("smear_scale_multiplier").getAsDouble()
                );
                yield (x, y, z) -> blended.sample(x, y, z);
            }
            case "spline" -> {
                // The spline tree is built once here; each evaluation calls compute on it with the
                // block position.
                DensitySpline spline = parseSpline(obj.get("spline"));
                yield (x, y, z) -> spline.compute(x, y, z);
            }
            // One unsupported type anywhere in the tree makes the whole parse throw.
            default -> throw new UnsupportedOperationException("unknown: " + type);
        };
    }

    /**
     * A number becomes a Constant. An object needs a "coordinate" function and a "points" array,
     * where each point gives a location, a derivative that defaults to 0 when absent, and a value.
     * The three arrays are kept index-aligned in JSON order.
     */
    private DensitySpline parseSpline(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            return new DensitySpline.Constant((float) element.getAsDouble());
        }
        JsonObject obj = element.getAsJsonObject();
        DensityFunction coordinate = parse(obj.get("coordinate"));
        JsonArray points = obj.getAsJsonArray("points");
        int count = points.size();
        float[] locations = new float[count];
        float[] derivatives = new float[count];
        DensitySpline[] values = new DensitySpline[count];
        for (int i = 0; i < count; i++) {
            JsonObject point = points.get(i).getAsJsonObject();
            locations[i] = (float) point.get("location").getAsDouble();
            derivatives[i] = point.has("derivative") ? (float) point.get("derivative").getAsDouble() : 0.0F;
            JsonElement value = point.get("value");
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                values[i] = new DensitySpline.Constant((float) value.getAsDouble());
            } else {
                // the point value is a spline object whose own "spline" field carries the node
                JsonElement node = value.isJsonObject() && value.getAsJsonObject().has("spline")
                        ? value.getAsJsonObject().get("spline") : value;
                // An object value without a "spline" field is parsed as the node itself, so both
                // shapes are accepted.
                values[i] = parseSpline(node);
            }
        }
        return new DensitySpline.MultiPoint(coordinate, locations, values, derivatives);
    }
}
