// Stand-in for Meteor Client's module settings: one default group.
package meteordevelopment.meteorclient.settings;

public class Settings {
    private final SettingGroup defaultGroup = new SettingGroup();

    public SettingGroup getDefaultGroup() {
        return defaultGroup;
    }

    /** Host part: the setting of that name, or null. */
    public Setting<?> get(String name) {
        for (Setting<?> setting : defaultGroup.settings) if (setting.name.equals(name)) return setting;
        return null;
    }
}
