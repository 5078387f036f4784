package com.google.android.gms.internal.ads;

import android.view.View;

/** A binding of a layout root and three image views (kind 4: the image layers widget). */
public final class Db {
    public final int kind;
    public final View root;
    public final View c;
    public final View d;
    public final View e;

    public Db(View root, View c, View d, View e, int kind) {
        this.kind = kind;
        this.root = root;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
