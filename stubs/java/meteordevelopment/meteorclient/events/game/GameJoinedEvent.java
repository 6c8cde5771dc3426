// Stand-in for Meteor Client's event of joining a game.
package meteordevelopment.meteorclient.events.game;

public class GameJoinedEvent {
}
