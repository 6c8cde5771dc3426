// Stand-in for Minecraft's world chunk: sections, block states by world position and block
// entities.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2818 extends class_2791 {
    private final class_1923 pos;
    private final int bottomSection;
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    public class_2818(class_1923 pos, int bottomSection, int sectionCount) {
        super(sectionCount);
        this.pos = pos;
        this.bottomSection = bottomSection;
    }

    public class_1923 method_12004() {
        return pos;
    }

    public int method_32891() {
        return bottomSection;
    }

    public Map<class_2338, class_2586> method_12214() {
        return blockEntities;
    }

    public class_2680 method_8320(class_2338 at) {
        int section = (at.y >> 4) - bottomSection;
        if (section < 0 || section >= sections.length) return class_2246.field_10124.method_9564();
        return sections[section].method_12254(at.x & 15, at.y & 15, at.z & 15);
    }

    /** Host part: sets the state at a world position inside this chunk. */
    public void set(int x, int y, int z, class_2680 state) {
        sections[(y >> 4) - bottomSection].set(x & 15, y & 15, z & 15, state);
    }
}
