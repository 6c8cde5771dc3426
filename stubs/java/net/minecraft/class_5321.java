// Stand-in for Minecraft's registry key: a dimension or a registry, named by an identifier.
package net.minecraft;

public class class_5321 {
    private final class_2960 id;

    public class_5321(class_2960 id) {
        this.id = id;
    }

    public class_2960 method_29177() {
        return id;
    }
}
