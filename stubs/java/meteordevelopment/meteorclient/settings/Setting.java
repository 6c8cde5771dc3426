// Stand-in for Meteor Client's setting: a named value that text can set.
package meteordevelopment.meteorclient.settings;

public abstract class Setting<T> {
    public final String name;
    private volatile T value;

    protected Setting(String name, T defaultValue) {
        this.name = name;
        this.value = defaultValue;
    }

    public T get() {
        return value;
    }

    /** Host part: sets the value from text; false, and nothing set, when the text is not valid. */
    public boolean parse(String text) {
        T parsed = parseValue(text.trim());
        if (parsed != null) value = parsed;
        return parsed != null;
    }

    protected abstract T parseValue(String text);

    @SuppressWarnings("unchecked")
    public abstract static class SettingBuilder<B, V, S> {
        protected String name = "undefined";
        protected V defaultValue;

        public B name(String name) {
            this.name = name;
            return (B) this;
        }

        /** Only the settings screen shows this. */
        public B description(String description) {
            return (B) this;
        }

        public B defaultValue(V defaultValue) {
            this.defaultValue = defaultValue;
            return (B) this;
        }

        public abstract S build();
    }
}
