// Stand-in for Meteor Client's main class: only its event bus.
package meteordevelopment.meteorclient;

import meteordevelopment.orbit.EventBus;

public final class MeteorClient {
    public static final EventBus EVENT_BUS = new EventBus();

    private MeteorClient() {
    }
}
