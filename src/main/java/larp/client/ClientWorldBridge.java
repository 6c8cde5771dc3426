/*
 * Reads block states, light values and flags out of chunks and turns them into int arrays or 0/1
 * and -1 codes. World lookups go through getClient and its field_1687, and return null, 0 or -1
 * without touching the world when either is null. Chunk arrays share one layout: section s owns
 * slots s*4096 through s*4096+4095, and inside a section a block sits at y*256 + z*16 + x, so
 * chunkStateIds and blockLightLevels line up slot for slot. chunkShape gives the section count and
 * the base that turns a section index back into a section height.
 */
package larp.client;

import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4482;
import net.minecraft.class_638;

public final class ClientWorldBridge {

    /**
     * The only place class_310.method_1551 is called; each world lookup below checks its result,
     * then field_1687, for null.
     */
    private static class_310 getClient() {
        return class_310.method_1551();
    }

    /**
     * Every section gets 4096 slots whether or not it is null, so a chunk with 24 sections yields
     * 98304 ints, and a null section's slots stay 0.
     */
    public static int[] chunkStateIds(class_2791 chunk) {
        class_2826[] sections = chunk.method_12006();
        int sec = sections.length;
        int[] ids = new int[sec * 4096];
        for (int s = 0; s < sec; s++) {
            class_2826 cs = sections[s];
            if (cs == null) {
                continue;
            }
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        // section-local block state at (x, y, z)
                        class_2680 st = cs.method_12254(x, y, z);
                        // Example: local (3, 5, 7) in section 2 lands at 2*4096 + 5*256 + 7*16 + 3
                        // = 9587.
                        ids[s * 4096 + y * 256 + z * 16 + x] = class_2248.method_9507(st);
                    }
                }
            }
        }
        return ids;
    }

    /**
     * One flag per section: 1 when method_19523 returns true for the predicate comparing
     * method_26204 with class_2246.field_27161. Null sections and those where method_38292 is true
     * skip the test entirely.
     */
    public static int[] amethystClusterSectionFlags(class_2791 chunk) {
        class_2826[] sections = chunk.method_12006();
        int[] flags = new int[sections.length];
        for (int s = 0; s < flags.length; s++) {
            class_2826 cs = sections[s];
            if (cs == null || cs.method_38292()) {
                continue;
            }
            if (cs.method_19523(st -> st.method_26204() == class_2246.field_27161)) {
                flags[s] = 1;
            }
        }
        return flags;
    }

    public static int[] ancientDebrisSectionFlags(class_2791 chunk) {
        class_2826[] sections = chunk.method_12006();
        int[] flags = new int[sections.length];
        for (int s = 0; s < flags.length; s++) {
            class_2826 cs = sections[s];
            // Same skip rule as amethystClusterSectionFlags: a 0 covers both skipped and
            // non-matching sections.
            if (cs == null || cs.method_38292()) {
                continue;
            }
            if (cs.method_19523(st -> st.method_26204() == class_2246.field_22109)) {
                flags[s] = 1;
            }
        }
        return flags;
    }

    /**
     * Returns null when there is no class_310 instance or its field_1687 is null; otherwise
     * returns whatever method_12126 gives for these coordinates with false as the third argument.
     */
    public static class_2818 getChunk(int chunkX, int chunkZ) {
        class_310 mc = getClient();
        class_638 world = mc == null ? null : mc.field_1687;
        if (world == null) {
            return null;
        }
        return world.method_2935().method_12126(chunkX, chunkZ, false);
    }

    /**
     * Gives the section count and the same base value that blockLightLevels adds to a section
     * index. A null chunk gives {0, 0}.
     */
    public static int[] chunkShape(class_2818 chunk) {
        if (chunk == null) {
            return new int[2];
        }
        return new int[] { chunk.method_12006().length, chunk.method_32891() };
    }

    /**
     * Same index layout as chunkStateIds, but each slot holds world.method_8314 at the absolute
     * position. The chunk must be non-null.
     */
    public static int[] blockLightLevels(class_1937 world, class_2818 chunk) {
        class_2826[] sections = chunk.method_12006();
        int count = sections.length;
        int minSection = chunk.method_32891();
        int[] out = new int[count * 4096];

        int ox = chunk.method_12004().method_8326();
        int oz = chunk.method_12004().method_8328();

        for (int s = 0; s < count; s++) {
            class_2826 cs = sections[s];
            if (cs == null || cs.method_38292()) {
                // empty sections stay 0
                continue;
            }

            // Section height is the chunk base plus the index; with base -4, index 1 gives section
            // -3, and py then runs from -48 to -33.
            int sectionY = minSection + s;
            int index = s * 4096;
            for (int y = 0; y < 16; y++) {
                int py = sectionY * 16 + y;
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        // One method_8314 call with class_1944.field_9282 and one new class_2338
                        // per block, so each non-skipped section costs 4096 lookups.
                        out[index + (y * 256) + (z * 16) + x] = world.method_8314(
                                class_1944.field_9282,
                                new class_2338(ox + x, py, oz + z));
                    }
                }
            }
        }
        return out;
    }

    /**
     * Tests method_8393 before asking for method_8497, and returns null when the world is missing,
     * the test fails or the chunk is null; otherwise the result has the chunkStateIds layout.
     */
    public static int[] loadedChunkStateIds(int chunkX, int chunkZ) {
        class_310 mc = getClient();
        class_638 world = mc == null ? null : mc.field_1687;
        if (world == null || !world.method_8393(chunkX, chunkZ)) {
            return null;
        }
        class_2818 chunk = world.method_8497(chunkX, chunkZ);
        return chunk == null ? null : chunkStateIds(chunk);
    }

    public static int rawStateAt(int blockX, int blockY, int blockZ) {
        class_310 mc = getClient();
        class_638 world = mc == null ? null : mc.field_1687;
        return world == null ? -1 : class_2248.method_9507(world.method_8320(new class_2338(blockX, blockY, blockZ)));
    }

    public static int opaqueAt(int blockX, int blockY, int blockZ) {
        class_310 mc = getClient();
        class_638 world = mc == null ? null : mc.field_1687;
        if (world == null) {
            return 0;
        }
        class_2680 state = world.method_8320(new class_2338(blockX, blockY, blockZ));
        return state.method_26225() ? 1 : 0;
    }

    public static int chunkLoaded(int chunkX, int chunkZ) {
        class_310 mc = getClient();
        class_638 world = mc == null ? null : mc.field_1687;
        return world != null && world.method_8393(chunkX, chunkZ) ? 1 : 0;
    }

    public static int inNether() {
        class_310 mc = getClient();
        class_638 world = mc == null ? null : mc.field_1687;
        if (world == null) {
            return 0;
        }

        try {
            // dimension id of the current world
            class_2960 id = world.method_27983().method_29177();
            // 1 only when method_12836 is "minecraft" and method_12832 is "the_nether"; a null id
            // or any Throwable from the lookup gives 0.
            return id != null && "minecraft".equals(id.method_12836()) && "the_nether".equals(id.method_12832()) ? 1 : 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Walks every value of method_12214, reads the chunk's state at its method_11016 position, and
     * counts entries whose block is class_2246.field_20422 or field_20421 and which are class_4482
     * with method_23903 above 0. A null chunk or any Throwable stops the walk and returns the
     * count reached so far, which is 0 for a null chunk.
     */
    public static int occupiedHiveCount(class_2818 chunk) {
        int count = 0;
        try {
            for (class_2586 be : chunk.method_12214().values()) {
                class_2680 st = chunk.method_8320(be.method_11016());
                class_2248 block = st.method_26204();
                if (block == class_2246.field_20422 || block == class_2246.field_20421) {
                    if (be instanceof class_4482 entity && entity.method_23903() > 0) {
                        count++;
                    }
                }
            }
        } catch (Throwable ignored) {
            // be defensive in diagnostics
        }
        return count;
    }
}
