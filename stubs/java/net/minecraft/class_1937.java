// Stand-in for Minecraft's world: a dimension of loaded chunks, 24 sections high from its bottom
// y. Block light here is the light a block gives off itself; nothing spreads it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    public static final class_5321 field_25179 = new class_5321(class_2960.method_60654("minecraft:overworld"));

    private final class_5321 dimension;
    private final int bottomY;
    private final Map<Long, class_2818> chunks = new HashMap<>();

    public class_1937(class_5321 dimension, int bottomY) {
        this.dimension = dimension;
        this.bottomY = bottomY;
    }

    /** Host part: loads an empty chunk. */
    public class_2818 addChunk(int chunkX, int chunkZ) {
        class_2818 chunk = new class_2818(new class_1923(chunkX, chunkZ), bottomY >> 4, 24);
        chunks.put(class_1923.method_8331(chunkX, chunkZ), chunk);
        return chunk;
    }

    public class_5321 method_27983() {
        return dimension;
    }

    public boolean method_8393(int chunkX, int chunkZ) {
        return chunks.containsKey(class_1923.method_8331(chunkX, chunkZ));
    }

    public int method_31607() {
        return bottomY;
    }

    public class_2818 method_8497(int chunkX, int chunkZ) {
        return chunks.get(class_1923.method_8331(chunkX, chunkZ));
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2818 chunk = method_8497(pos.x >> 4, pos.z >> 4);
        // Any position in an unloaded chunk reads as plain air here, while the game's world gives
        // void air, a different block, outside its height range.
        return chunk == null ? class_2246.field_10124.method_9564() : chunk.method_8320(pos);
    }

    public int method_8314(class_1944 type, class_2338 pos) {
        return method_8320(pos).method_26204().luminance;
    }
}
