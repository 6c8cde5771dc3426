// Stand-in for Meteor Client's add-on base: the client calls onRegisterCategories, then
// onInitialize, on each add-on named by a "meteor" entrypoint.
package meteordevelopment.meteorclient.addons;

public abstract class MeteorAddon {
    public abstract void onInitialize();

    public void onRegisterCategories() {
    }

    public abstract String getPackage();
}
