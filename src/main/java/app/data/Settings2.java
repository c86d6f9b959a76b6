package app.data;

/**
 * The state of one order as the pay server answers it (PayTaskManager.queryOrderInfo).
 */
public class Settings2 {

    public String name;
    public String url;
    public String label;
    public int priority;
    public boolean enabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "Settings2{name=" + name + ", url=" + url + ", label=" + label + ", priority=" + priority + ", enabled=" + enabled + "}";
    }

    public static class Builder {
        public Settings2 settings = new Settings2();

        public Builder setName(String name) {
            settings.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            settings.url = url;
            return this;
        }

        public Builder setPriority(int priority) {
            settings.priority = priority;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            settings.enabled = enabled;
            return this;
        }

        public Settings2 build() {
            return settings;
        }
    }
}
