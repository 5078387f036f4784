package com.google.android.gms.internal.ads;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.loading.LoadingViewBinding;
import app.panel.ConsolePanelBinding;

/** HomeActivity's view binding of activity_home; the fields follow the constructor order. */
public final class yh {
    public final FrameLayout a;
    public final EditText b;
    public final FrameLayout c;
    public final FrameLayout d;
    public final FrameLayout e;
    public final ConsolePanelBinding f;
    public final AppCompatImageView g;
    public final LoadingViewBinding h;
    public final LinearLayout i;
    public final LinearLayout j;
    public final RecyclerView k;
    public final RecyclerView l;
    public final TextView m;
    public final View n;
    public final AppCompatImageView o;
    public final FrameLayout p;

    public yh(
            FrameLayout root,
            EditText input,
            FrameLayout topFrame,
            FrameLayout contentFrame,
            FrameLayout bottomFrame,
            ConsolePanelBinding consolePanel,
            AppCompatImageView actionIcon,
            LoadingViewBinding loadingView,
            LinearLayout consoleContainer,
            LinearLayout sideLayout,
            RecyclerView homeButtons,
            RecyclerView results,
            TextView statusText,
            View statusDivider,
            AppCompatImageView wallpaper,
            FrameLayout widgetSlot) {
        this.a = root;
        this.b = input;
        this.c = topFrame;
        this.d = contentFrame;
        this.e = bottomFrame;
        this.f = consolePanel;
        this.g = actionIcon;
        this.h = loadingView;
        this.i = consoleContainer;
        this.j = sideLayout;
        this.k = homeButtons;
        this.l = results;
        this.m = statusText;
        this.n = statusDivider;
        this.o = wallpaper;
        this.p = widgetSlot;
    }
}
