package config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import core.AppContext;

/**
 * Remote-config flags: a fetched value, kept in the "remote_config" preferences file, wins over
 * the local default. No fetch runs here, so only a test writes that file; an unknown name reads
 * false / 0.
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

    private static Object value(String name) {
        Map<String, ?> fetched = AppContext.instance.getSharedPreferences("remote_config", Context.MODE_PRIVATE).getAll();
        return fetched.containsKey(name) ? fetched.get(name) : DEFAULTS.get(name);
    }

    public static boolean getBoolean(String name) {
        Object value = value(name);
        return value instanceof Boolean && (Boolean) value;
    }

    public static long getLong(String name) {
        Object value = value(name);
        return value instanceof Long ? (Long) value : 0L;
    }

    public static int getInt(String name) {
        return (int) getLong(name);
    }
}
