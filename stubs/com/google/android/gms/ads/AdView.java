package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.c.b.a.a.b_2;
import c.c.b.a.a.d_2;

/**
 * Plain stand-in for the ads SDK's banner view, under the names the app calls: it keeps the last
 * request and listener and follows pause, resume and destroy. It shows no ad and reaches no network.
 */
public class AdView extends FrameLayout {
    public d_2 request;
    public b_2 listener;
    public boolean paused;
    public boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad: here only the request is kept. */
    public void a(d_2 request) {
        this.request = request;
    }

    /** Pauses the banner. */
    public void b() {
        paused = true;
    }

    /** Resumes the banner. */
    public void c() {
        paused = false;
    }

    /** Destroys the banner. */
    public void a() {
        destroyed = true;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }
}
