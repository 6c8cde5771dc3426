// Stand-in for Meteor Client's tick events: only the one after each game tick.
package meteordevelopment.meteorclient.events.world;

public class TickEvent {
    public static class Post extends TickEvent {
    }
}
