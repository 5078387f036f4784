package callbacks;

import themedata.ThemeData;

/** Told the end of a theme selection: applied, or not owned and left as it was. */
public interface ThemeCallback {
    void onThemeResult(ThemeData theme, boolean applied);
}
