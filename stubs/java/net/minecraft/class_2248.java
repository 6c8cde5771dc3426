// Stand-in for Minecraft's block: its state properties span its states, whose raw ids are
// numbered across all blocks in the order the blocks are made; the default state is the first.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2248 {
    private static int nextRawId;

    final boolean opaque;
    final int luminance;
    private final class_2689<class_2248, class_2680> stateDefinition;

    public class_2248(boolean opaque, int luminance, class_2769<?>... properties) {
        this.opaque = opaque;
        this.luminance = luminance;
        int count = 1;
        for (class_2769<?> property : properties) count *= property.method_11898().size();
        List<class_2680> states = new ArrayList<>();
        for (int i = 0; i < count; i++) states.add(new class_2680(this, nextRawId++));
        stateDefinition = new class_2689<>(states, properties);
    }

    public static int method_9507(class_2680 state) {
        return state.rawId;
    }

    public class_2680 method_9564() {
        return stateDefinition.method_11662().get(0);
    }

    public class_2689<class_2248, class_2680> method_9595() {
        return stateDefinition;
    }
}
