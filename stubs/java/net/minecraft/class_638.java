// Stand-in for Minecraft's client world, with its chunk manager.
package net.minecraft;

public class class_638 extends class_1937 {
    private final class_631 chunkManager = new class_631(this);

    public class_638(class_5321 dimension, int bottomY) {
        super(dimension, bottomY);
    }

    public class_631 method_2935() {
        return chunkManager;
    }
}
