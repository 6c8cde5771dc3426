// Stand-in for Meteor Client's module list: a module's category must be registered before the
// module is added.
package meteordevelopment.meteorclient.systems.modules;

import java.util.ArrayList;
import java.util.List;

public class Modules {
    private static final Modules INSTANCE = new Modules();
    private static final List<Category> CATEGORIES = new ArrayList<>();

    private final List<Module> modules = new ArrayList<>();

    public static Modules get() {
        return INSTANCE;
    }

    public static void registerCategory(Category category) {
        CATEGORIES.add(category);
    }

    public void add(Module module) {
        if (!CATEGORIES.contains(module.category)) {
            throw new IllegalStateException("category not registered: " + module.category.name);
        }
        modules.add(module);
    }

    /** Host part: the last module added under that name, or null. */
    public Module get(String name) {
        Module found = null;
        for (Module module : modules) if (module.name.equals(name)) found = module;
        return found;
    }
}
