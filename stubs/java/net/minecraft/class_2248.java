// Stand-in for Minecraft's block: its state properties span its states, whose raw ids are
// numbered across all blocks in the order the blocks are made, the last property changing
// fastest. As with the game's repeater and vine, the default state has every boolean property
// false and every other property at its first value, so it need not be the first state.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2248 {
    private static int nextRawId;

    final boolean opaque;
    final int luminance;
    private final class_2689<class_2248, class_2680> stateDefinition;
    private final class_2680 defaultState;

    public class_2248(boolean opaque, int luminance, class_2769<?>... properties) {
        this.opaque = opaque;
        this.luminance = luminance;
        int count = 1;
        int defaultIndex = 0;
        for (class_2769<?> property : properties) {
            count *= property.method_11898().size();
            defaultIndex = defaultIndex * property.method_11898().size() + Math.max(0, property.values().indexOf(false));
        }
        List<class_2680> states = new ArrayList<>();
        for (int i = 0; i < count; i++) states.add(new class_2680(this, nextRawId++));
        stateDefinition = new class_2689<>(states, properties);
        defaultState = states.get(defaultIndex);
    }

    public static int method_9507(class_2680 state) {
        return state.rawId;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public class_2689<class_2248, class_2680> method_9595() {
        return stateDefinition;
    }
}
