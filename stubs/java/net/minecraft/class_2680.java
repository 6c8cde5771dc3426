// Stand-in for Minecraft's block state: its block and raw id.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;
    final int rawId;

    class_2680(class_2248 block, int rawId) {
        this.block = block;
        this.rawId = rawId;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public boolean method_26225() {
        return block.opaque;
    }
}
