package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the ads SDK's banner view: it keeps the last request and listener and follows
 * pause, resume and destroy. It shows no ad and reaches no network.
 */
public class AdView extends FrameLayout {
    public AdRequest request;
    public AdListener listener;
    public boolean paused;
    public boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad: here only the request is kept. */
    public void loadAd(AdRequest request) {
        // Unlike the ads SDK, which fetches an ad and reports to the listener, this stub only
        // stores the request.
        this.request = request;
    }

    /** Pauses the banner. */
    public void pause() {
        paused = true;
    }

    /** Resumes the banner. */
    public void resume() {
        paused = false;
    }

    /** Destroys the banner. */
    public void destroy() {
        destroyed = true;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
