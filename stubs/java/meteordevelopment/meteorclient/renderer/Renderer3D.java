// Stand-in for Meteor Client's 3D renderer: it draws nothing and records each box and line it is
// given, with the sides a box leaves out.
package meteordevelopment.meteorclient.renderer;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.utils.render.color.Color;

public class Renderer3D {
    public record Box(double x1, double y1, double z1, double x2, double y2, double z2, int excludeDir) {}

    public record Line(double x1, double y1, double z1, double x2, double y2, double z2) {}

    public final List<Box> boxes = new ArrayList<>();
    public final List<Line> lines = new ArrayList<>();

    /**
     * Colours and mode are dropped here; Meteor Client draws the sides and edges with them.
     */
    public void box(double x1, double y1, double z1, double x2, double y2, double z2,
                    Color sideColor, Color lineColor, ShapeMode mode, int excludeDir) {
        boxes.add(new Box(x1, y1, z1, x2, y2, z2, excludeDir));
    }

    public void line(double x1, double y1, double z1, double x2, double y2, double z2, Color color) {
        lines.add(new Line(x1, y1, z1, x2, y2, z2));
    }
}
