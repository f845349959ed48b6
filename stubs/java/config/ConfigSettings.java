// Stand-in for Remote Config's settings (see FirebaseRemoteConfig in stubs/): it holds nothing.
package config;

public class ConfigSettings {
    public static class Builder {
        public ConfigSettings build() {
            return new ConfigSettings();
        }
    }
}
