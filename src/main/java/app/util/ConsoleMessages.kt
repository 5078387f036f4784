/*
 * Holds one compile-time constant, a raw triple-quoted string whose backslashes and line breaks
 * stay exactly as written.
 */
package app.util

/** Fixed console texts. */
object ConsoleMessages {
    const val banner = """ _   _            _
| | | | __ _  ___| | _____ _ __
| |_| |/ _` |/ __| |/ / _ \ '__|
|  _  | (_| | (__|   <  __/ |
|_| |_|\__,_|\___|_|\_\___|_|
Hacker Launcher 1.9.0
Type to find an app. Swipe up for all apps.
"""
}
