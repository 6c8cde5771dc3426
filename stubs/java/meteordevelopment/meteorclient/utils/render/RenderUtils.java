// Stand-in for Meteor Client's render utilities: the camera's centre, set by the host each frame.
package meteordevelopment.meteorclient.utils.render;

import net.minecraft.class_243;

public final class RenderUtils {
    public static volatile class_243 center;

    private RenderUtils() {
    }
}
