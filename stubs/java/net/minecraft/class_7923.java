// Stand-in for Minecraft's built-in registries: blocks and items.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>("minecraft:air");
    public static final class_2378<class_1792> field_41178 = new class_2378<>("minecraft:air");

    static {
        // Loading the blocks fills both registries.
        class_2246.bootstrap();
    }

    private class_7923() {
    }
}
