// Stand-in for Meteor Client's whole-number setting, kept within min and max.
package meteordevelopment.meteorclient.settings;

public class IntSetting extends Setting<Integer> {
    private final int min;
    private final int max;

    private IntSetting(String name, Integer defaultValue, int min, int max) {
        super(name, defaultValue);
        this.min = min;
        this.max = max;
    }

    @Override
    protected Integer parseValue(String text) {
        try {
            int value = Integer.parseInt(text);
            return value < min || value > max ? null : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static class Builder extends SettingBuilder<Builder, Integer, IntSetting> {
        private int min = Integer.MIN_VALUE;
        private int max = Integer.MAX_VALUE;

        public Builder min(int min) {
            this.min = min;
            return this;
        }

        public Builder max(int max) {
            this.max = max;
            return this;
        }

        /** Only the settings screen's slider uses this range. */
        public Builder sliderRange(int min, int max) {
            // Both arguments are ignored here, while Meteor Client keeps them as the slider's
            // lower and upper bounds.
            return this;
        }

        @Override
        public IntSetting build() {
            return new IntSetting(name, defaultValue, min, max);
        }
    }
}
