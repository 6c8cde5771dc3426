// Stand-in for Meteor Client's shape mode: only the one this add-on draws with.
package meteordevelopment.meteorclient.renderer;

public enum ShapeMode {
    Both
}
