/*
 * Checks DensityFunctionParser by parsing JSON strings with Gson and computing the result at (3,
 * 10, 5), where the y function gives 10. The cases cover arithmetic, mapping and range types, and
 * cache and blend markers that pass their argument through. Noise types are compared against
 * samplers built directly from the same loader. Further cases cover interpolation with and without
 * the parser's flag, reference caching and the router, and the exception raised for each kind of
 * bad input.
 */
package larp.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Every type of the parser's switch, evaluated at (3, 10, 5), on the stand-in data of stubs/resources. */
class DensityFunctionParserTest {
    /**
     * A fixed seed makes the loader's samplers equal to the ones the parser builds from the same
     * loader, so noise cases compare exactly.
     */
    private static final long SEED = 42;
    private final NoiseDefinitionLoader loader = new NoiseDefinitionLoader(SEED);
    private final DensityFunctionParser parser = new DensityFunctionParser(loader);

    private double at(DensityFunctionParser with, String json) {
        return with.parse(JsonParser.parseString(json)).compute(3, 10, 5);
    }

    /**
     * Worked cases at y 10: squeeze clamps 3 to 1, then 1/2 − 1/24 = 0.4583333333. range_choice
     * includes min_inclusive but not max_exclusive, so y 10 is in [10, 11) but not in [0, 10).
     * find_top_surface with density 10 − y gives 8, the highest multiple of cell height 8 below
     * upper_bound where the density is positive. With density −1 it falls back to lower_bound −64.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "2.5 | 2.5",
        "{'type':'minecraft:constant','argument':3} | 3",
        "{'type':'add','argument1':1,'argument2':{'type':'y'}} | 11",
        "{'type':'mul','argument1':2,'argument2':{'type':'y'}} | 20",
        "{'type':'min','argument1':2,'argument2':{'type':'y'}} | 2",
        "{'type':'max','argument1':2,'argument2':{'type':'y'}} | 10",
        "{'type':'abs','argument':-4} | 4",
        "{'type':'square','argument':-3} | 9",
        "{'type':'cube','argument':-2} | -8",
        "{'type':'half_negative','argument':-2} | -1",
        "{'type':'quarter_negative','argument':-2} | -0.5",
        "{'type':'squeeze','argument':3} | 0.4583333333",
        "{'type':'invert','argument':4} | 0.25",
        "{'type':'clamp','input':{'type':'y'},'min':0,'max':4} | 4",
        "{'type':'y_clamped_gradient','from_y':0,'to_y':20,'from_value':0,'to_value':1} | 0.5",
        "{'type':'range_choice','input':{'type':'y'},'min_inclusive':10,'max_exclusive':11,'when_in_range':1,'when_out_of_range':2} | 1",
        "{'type':'range_choice','input':{'type':'y'},'min_inclusive':0,'max_exclusive':10,'when_in_range':1,'when_out_of_range':2} | 2",
        "{'type':'zero'} | 0",
        "{'type':'blend_alpha'} | 1",
        "{'type':'blend_offset'} | 0",
        "{'type':'flat_cache','argument':{'type':'y'}} | 10",
        "{'type':'blend_density','argument':{'type':'y'}} | 10",
        "{'type':'interpolated','argument':{'type':'square','argument':{'type':'y'}}} | 100",
        "{'type':'find_top_surface','density':{'type':'add','argument1':10,'argument2':{'type':'mul','argument1':-1,'argument2':{'type':'y'}}},'upper_bound':70.5,'lower_bound':-64,'cell_height':8} | 8",
        "{'type':'find_top_surface','density':-1,'upper_bound':70.5,'lower_bound':-64,'cell_height':8} | -64",
        "{'type':'spline','spline':{'coordinate':{'type':'y'},'points':[{'location':0,'value':0},{'location':8,'value':{'coordinate':{'type':'y'},'points':[{'location':0,'value':7,'derivative':0.5}]}}]}} | 12",
        "\"minecraft:overworld/depth\" | 0.2291666667",
    })
    void parsesEachTypeOfItsSwitch(String json, double expected) {
        // Spline case: y 10 lies past the outer spline's last location 8, whose missing slope adds
        // nothing. Its value is the nested spline, itself past its only location 0: 7 + 0.5 · 10 =
        // 12. The 1e-9 tolerance absorbs rounded decimals such as 0.4583333333.
        assertEquals(expected, at(parser, json), 1e-9);
    }

    @Test
    void noiseTypesSampleTheSeededNoises() {
        NoiseSampler cheese = loader.get("minecraft:cave_cheese");
        String noise = "'noise':'minecraft:cave_cheese'";
        // noise multiplies x and z by xz_scale and y by y_scale, so (3, 10, 5) becomes (6, 5, 10).
        assertEquals(cheese.sample(6, 5, 10), at(parser, "{'type':'noise'," + noise + ",'xz_scale':2,'y_scale':0.5}"));
        // shifted_noise adds each shift after scaling: x is 3 · 2 + 1 = 7, y is 5 + 0, and z is 5
        // · 2 + y 10 = 20.
        assertEquals(cheese.sample(7, 5, 20), at(parser, "{'type':'shifted_noise'," + noise
                + ",'xz_scale':2,'y_scale':0.5,'shift_x':1,'shift_y':0,'shift_z':{'type':'y'}}"));
        // shift_a samples (x/4, 0, z/4), shift_b samples (z/4, x/4, 0), and shift samples (x/4,
        // y/4, z/4), each multiplied by 4.
        assertEquals(4 * cheese.sample(0.75, 0, 1.25), at(parser, "{'type':'shift_a','argument':'minecraft:cave_cheese'}"));
        assertEquals(4 * cheese.sample(1.25, 0.75, 0), at(parser, "{'type':'shift_b','argument':'minecraft:cave_cheese'}"));
        assertEquals(4 * cheese.sample(0.75, 2.5, 1.25), at(parser, "{'type':'shift','argument':'minecraft:cave_cheese'}"));
        // type_1 at input 0.2 and type_2 at input 0.6 give scales 1.5 and 2: the position is
        // divided by the scale, and the absolute sample is multiplied by it.
        assertEquals(1.5 * Math.abs(cheese.sample(3 / 1.5, 10 / 1.5, 5 / 1.5)),
                at(parser, "{'type':'weird_scaled_sampler','input':0.2,'rarity_value_mapper':'type_1'," + noise + "}"));
        assertEquals(2 * Math.abs(cheese.sample(1.5, 5, 2.5)),
                at(parser, "{'type':'weird_scaled_sampler','input':0.6,'rarity_value_mapper':'type_2'," + noise + "}"));
        // old_blended_noise must match a NoiseSpline seeded by the terrain id's source with the
        // same five parameters.
        NoiseSpline blended = new NoiseSpline(loader.sourceFor("minecraft:terrain"), 0.25, 0.125, 80, 160, 8);
        assertEquals(blended.sample(3, 10, 5), at(parser, "{'type':'old_blended_noise','xz_scale':0.25,'y_scale':0.125,"
                + "'xz_factor':80,'y_factor':160,'smear_scale_multiplier':8}"));
    }

    @Test
    void interpolatesOnlyWhenBuiltToAndCachesReferences() {
        // y 10 lies 2/8 into the cell from y 8 (64) to y 16 (256).
        assertEquals(112.0, at(new DensityFunctionParser(loader, true),
                "{'type':'interpolated','argument':{'type':'square','argument':{'type':'y'}}}"), 1e-9);
        // Resolving the same reference twice returns the same instance.
        assertSame(parser.reference("minecraft:overworld/caves"), parser.reference("minecraft:overworld/caves"));
        // The router built with interpolation enabled is negative at y 100 and positive at y 10
        // above (0, 0).
        DensityFunction router = new DensityFunctionParser(loader, true).finalDensity();
        assertTrue(router.compute(0, 100, 0) < 0);
        assertTrue(router.compute(0, 10, 0) > 0);
    }

    @Test
    void failsOnUnknownTypeMissingEntryOrMissingFile() {
        // An unknown type, a missing router entry and a missing function file each raise their own
        // exception type.
        assertThrows(UnsupportedOperationException.class, () -> at(parser, "{'type':'minecraft:frobnicate'}"));
        assertThrows(IllegalArgumentException.class, () -> parser.routerEntry("no_such_entry"));
        assertThrows(IllegalStateException.class, () -> parser.reference("minecraft:no_such_function"));
    }
}
