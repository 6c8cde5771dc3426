// Stand-in for Minecraft's block-state property: a name and its values.
package net.minecraft;

import java.util.Collection;
import java.util.List;

public record class_2769<T>(String name, List<T> values) {
    public Collection<T> method_11898() {
        return values;
    }
}
