// Stand-in for Minecraft's state definition: a block's states and its properties by name.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_2689<O, S> {
    private final List<S> states;
    private final Map<String, class_2769<?>> properties = new HashMap<>();

    class_2689(List<S> states, class_2769<?>[] properties) {
        this.states = List.copyOf(states);
        for (class_2769<?> property : properties) this.properties.put(property.name(), property);
    }

    public List<S> method_11662() {
        return states;
    }

    public class_2769<?> method_11663(String name) {
        return properties.get(name);
    }
}
