package info

import android.os.Build

/** What the device panel shows about the system it runs on. */
object DeviceInfo {
    /** The Android release, e.g. "15". */
    @JvmField
    val versionName: () -> String = { Build.VERSION.RELEASE ?: "" }

    /** The release's name, from its API level. */
    @JvmField
    val androidVersionName: () -> String = {
        when (Build.VERSION.SDK_INT) {
            21, 22 -> "Lollipop"
            23 -> "Marshmallow"
            24, 25 -> "Nougat"
            26, 27 -> "Oreo"
            28 -> "Pie"
            29 -> "Android 10"
            30 -> "Android 11"
            31, 32 -> "Android 12"
            33 -> "Tiramisu"
            34 -> "Upside Down Cake"
            35 -> "Vanilla Ice Cream"
            else -> "API " + Build.VERSION.SDK_INT
        }
    }
}
