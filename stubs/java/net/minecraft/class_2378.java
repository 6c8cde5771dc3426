// Stand-in for Minecraft's registry: entries by id in the order they were registered, whose
// position is their raw id; an absent id gives the default entry.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public class class_2378<T> {
    private final class_2960 defaultId;
    private final List<class_6880<T>> entries = new ArrayList<>();
    private final Map<class_2960, class_6880<T>> byId = new HashMap<>();

    public class_2378(String defaultId) {
        this.defaultId = class_2960.method_60654(defaultId);
    }

    void register(String id, T value, Set<class_6862<T>> tags) {
        class_6880<T> entry = new class_6880<>(value, tags);
        entries.add(entry);
        byId.put(class_2960.method_60654(id), entry);
    }

    public T method_63535(class_2960 id) {
        return byId.getOrDefault(id, byId.get(defaultId)).comp_349();
    }

    public int method_10206(T value) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).comp_349() == value) return i;
        }
        return -1;
    }

    public Stream<class_6880<T>> method_42017() {
        return entries.stream();
    }
}
