// Stand-in for Meteor Client's colour.
package meteordevelopment.meteorclient.utils.render.color;

public class Color {
    /** Red, green, blue and alpha, 0 to 255; the stand-in renderer draws nothing with them. */
    public Color(int r, int g, int b, int a) {
    }
}
