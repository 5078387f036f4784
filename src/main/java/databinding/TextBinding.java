/*
 * Keeps the device panel's root and its fourteen text views as final fields, set once by the
 * constructor.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The device panel (layout widget_device_info): label views s1..s7 and value views h1..h7.
 */
public final class TextBinding {
    public final LinearLayout root;
    public final TextView s7;
    public final TextView h7;
    public final TextView s6;
    public final TextView h6;
    public final TextView s1;
    public final TextView s2;
    public final TextView h2;
    public final TextView s3;
    public final TextView h3;
    public final TextView s5;
    public final TextView h5;
    public final TextView s4;
    public final TextView h4;
    public final TextView h1;

    /**
     * The parameter order is not numeric. It runs s7, h7, s6, h6, s1, s2, h2, s3, h3, s5, h5, s4,
     * h4, with h1 last. All are TextView, so swapping two still compiles and puts a value in the
     * wrong place.
     */
    public TextBinding(LinearLayout root, TextView s7, TextView h7, TextView s6, TextView h6, TextView s1, TextView s2,
            TextView h2, TextView s3, TextView h3, TextView s5, TextView h5, TextView s4, TextView h4, TextView h1) {
        this.root = root;
        this.s7 = s7;
        this.h7 = h7;
        this.s6 = s6;
        this.h6 = h6;
        this.s1 = s1;
        this.s2 = s2;
        this.h2 = h2;
        this.s3 = s3;
        this.h3 = h3;
        this.s5 = s5;
        this.h5 = h5;
        this.s4 = s4;
        this.h4 = h4;
        this.h1 = h1;
    }
}
