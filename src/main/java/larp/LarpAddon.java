/*
 * Registers the add-on with Meteor Client: two categories first, then the bedrock chunk finder and
 * cave debug modules, then the backend environment, with getPackage naming the package the add-on
 * is found by.
 */
package larp;

import larp.client.BackendEnvironment;
import larp.client.BedrockChunkFinderModule;
import larp.client.CaveDebugModule;

import meteordevelopment.meteorclient.addons.MeteorAddon;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Modules;

/**
 * The add-on's start, named by the "meteor" entrypoint of fabric.mod.json. Meteor Client calls
 * onRegisterCategories, then onInitialize.
 */
public class LarpAddon extends MeteorAddon {
    /**
     * Each category is one shared instance, and AddonStartTest checks each module's category
     * against these fields by identity, so they must not be recreated elsewhere.
     */
    public static final Category BASEFINDING = new Category("Basefinding");
    public static final Category MISC = new Category("Larp Misc");

    @Override
    public void onInitialize() {
        Modules.get().add(new BedrockChunkFinderModule());
        Modules.get().add(new CaveDebugModule());
        // Runs after both modules are added; AddonStartTest expects the environment to report
        // itself initialized once the client start returns.
        BackendEnvironment.initialize();
    }

    @Override
    public void onRegisterCategories() {
        Modules.registerCategory(BASEFINDING);
        Modules.registerCategory(MISC);
    }

    @Override
    public String getPackage() {
        return "larp";
    }
}
