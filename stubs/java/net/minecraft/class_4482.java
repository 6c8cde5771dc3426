// Stand-in for Minecraft's beehive block entity: how many bees are inside.
package net.minecraft;

public class class_4482 extends class_2586 {
    private final int bees;

    public class_4482(class_2338 pos, int bees) {
        super(pos);
        this.bees = bees;
    }

    public int method_23903() {
        return bees;
    }
}
