// Stand-in for Minecraft's chunk: its sections from the bottom up.
package net.minecraft;

public class class_2791 {
    final class_2826[] sections;

    public class_2791(int sectionCount) {
        sections = new class_2826[sectionCount];
        for (int i = 0; i < sectionCount; i++) sections[i] = new class_2826();
    }

    public class_2826[] method_12006() {
        return sections;
    }
}
