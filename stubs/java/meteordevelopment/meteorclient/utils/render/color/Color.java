// Stand-in for Meteor Client's colour.
package meteordevelopment.meteorclient.utils.render.color;

public class Color {
    public final int r;
    public final int g;
    public final int b;
    public final int a;

    public Color(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
