// Stand-in for Meteor Client's module: turning it on subscribes it to the event bus and calls
// onActivate; turning it off unsubscribes it and calls onDeactivate.
package meteordevelopment.meteorclient.systems.modules;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.settings.Settings;

import net.minecraft.class_310;

public abstract class Module {
    protected final class_310 mc = class_310.method_1551();
    public final Settings settings = new Settings();
    public final Category category;
    public final String name;
    private boolean active;

    /**
     * The description is dropped here; Meteor Client's module keeps it as a field.
     */
    public Module(Category category, String name, String description) {
        this.category = category;
        this.name = name;
    }

    public void onActivate() {
    }

    public void onDeactivate() {
    }

    public void toggle() {
        active = !active;
        if (active) {
            MeteorClient.EVENT_BUS.subscribe(this);
            onActivate();
        } else {
            MeteorClient.EVENT_BUS.unsubscribe(this);
            onDeactivate();
        }
    }
}
