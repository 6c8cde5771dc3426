// Stand-in for Meteor Client's boolean setting.
package meteordevelopment.meteorclient.settings;

public class BoolSetting extends Setting<Boolean> {
    private BoolSetting(String name, Boolean defaultValue) {
        super(name, defaultValue);
    }

    @Override
    protected Boolean parseValue(String text) {
        return text.equalsIgnoreCase("true") ? Boolean.TRUE : text.equalsIgnoreCase("false") ? Boolean.FALSE : null;
    }

    public static class Builder extends SettingBuilder<Builder, Boolean, BoolSetting> {
        @Override
        public BoolSetting build() {
            return new BoolSetting(name, defaultValue);
        }
    }
}
