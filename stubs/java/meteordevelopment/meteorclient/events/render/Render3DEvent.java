// Stand-in for Meteor Client's world render event: one a frame, with the frame's renderer.
package meteordevelopment.meteorclient.events.render;

import meteordevelopment.meteorclient.renderer.Renderer3D;

public class Render3DEvent {
    public final Renderer3D renderer;

    public Render3DEvent(Renderer3D renderer) {
        this.renderer = renderer;
    }
}
