package res;

import core.AppContext;

/** String resources read through the application, for code that has no context at hand. */
public final class Strings {
    private Strings() {
    }

    public static String get(int id) {
        return AppContext.instance.getString(id);
    }
}
