// Stand-in for Minecraft's client chunk manager: the loaded chunk, or null.
package net.minecraft;

public class class_631 {
    private final class_1937 world;

    class_631(class_1937 world) {
        this.world = world;
    }

    public class_2818 method_21730(int chunkX, int chunkZ) {
        return world.method_8497(chunkX, chunkZ);
    }

    /**
     * The create flag is ignored, unlike the game's, which then gives its empty chunk.
     */
    public class_2818 method_12126(int chunkX, int chunkZ, boolean create) {
        return world.method_8497(chunkX, chunkZ);
    }
}
