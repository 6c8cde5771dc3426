// Stand-in for Minecraft's chunk section: 16 x 16 x 16 block states, all air until one is set.
package net.minecraft;

import java.util.Arrays;
import java.util.function.Predicate;

public class class_2826 {
    private class_2680[] states;
    private int nonAir;

    public class_2680 method_12254(int x, int y, int z) {
        return states == null ? class_2246.field_10124.method_9564() : states[y << 8 | z << 4 | x];
    }

    /** Host part: sets the state at section-local x, y, z. */
    public void set(int x, int y, int z, class_2680 state) {
        class_2248 air = class_2246.field_10124;
        if (states == null) {
            states = new class_2680[4096];
            Arrays.fill(states, air.method_9564());
        }
        int index = y << 8 | z << 4 | x;
        nonAir += (state.method_27852(air) ? 0 : 1) - (states[index].method_27852(air) ? 0 : 1);
        states[index] = state;
    }

    public boolean method_38292() {
        return nonAir == 0;
    }

    public boolean method_19523(Predicate<class_2680> predicate) {
        for (int i = 0; i < 4096; i++) {
            if (predicate.test(method_12254(i & 15, i >> 8, i >> 4 & 15))) return true;
        }
        return false;
    }
}
