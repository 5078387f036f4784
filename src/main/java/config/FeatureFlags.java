package config;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote-config flags. No remote config is fetched, so every flag reads its local default; an
 * unknown name reads false / 0.
 */
public final class FeatureFlags {
    private static final Map<String, Object> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("allowBackPressToExit", false);
        DEFAULTS.put("showTermsOfUsage", true);
        DEFAULTS.put("minShowSetHomeAppStartCount", 3L);
        DEFAULTS.put("maxDisplayBannerType1", 3L);
        DEFAULTS.put("isBillingEnabled", true);
    }

    private FeatureFlags() {
    }

    public static boolean getBoolean(String name) {
        Object value = DEFAULTS.get(name);
        return value instanceof Boolean && (Boolean) value;
    }

    public static long getLong(String name) {
        Object value = DEFAULTS.get(name);
        return value instanceof Long ? (Long) value : 0L;
    }

    public static int getInt(String name) {
        return (int) getLong(name);
    }
}
