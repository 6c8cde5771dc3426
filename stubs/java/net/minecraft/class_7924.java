// Stand-in for Minecraft's registry keys: only the block registry's.
package net.minecraft;

public final class class_7924 {
    public static final class_5321 field_41254 = new class_5321(class_2960.method_60654("minecraft:block"));

    private class_7924() {
    }
}
