package cn.iwgang.countdownview;

/** Stand-in for CountdownView: how a {@link CountdownView} shows the time left. */
public class DynamicConfig {

    private final boolean convertDaysToHours;

    private DynamicConfig(Builder builder) {
        this.convertDaysToHours = builder.convertDaysToHours;
    }

    /** Whether whole days are counted into the hours (27:00:00 instead of 1天03:00:00). */
    public boolean isConvertDaysToHours() {
        return convertDaysToHours;
    }

    public static class Builder {
        private boolean convertDaysToHours;

        public Builder setConvertDaysToHours(boolean convertDaysToHours) {
            this.convertDaysToHours = convertDaysToHours;
            return this;
        }

        public DynamicConfig build() {
            return new DynamicConfig(this);
        }
    }
}
