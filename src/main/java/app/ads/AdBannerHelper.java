package app.ads;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.a.a.b_2;
import c.c.b.a.a.d_2;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import net.zidan.tractorspeed.R;

public class AdBannerHelper {
    public final Activity activity;

    /**
     * Only getString is called on the stored activity, so it is kept as a plain Activity even
     * though callers pass an AppCompatActivity.
     */
    public AdBannerHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void destroyAd(AdView adView) {
        if (adView != null) {
            adView.removeAllViews();
            adView.a();
        }
    }

    public void loadAd(AdView adView) {
        // A missing ad view is ignored, so a layout without the banner still works.
        if (adView == null) {
            return;
        }
        Bundle extras = new Bundle();
        // Colours are six hex digits with no leading '#'.
        extras.putString("color_bg", "000000");
        extras.putString("color_text", "808080");
        d_2.a_2 builder = new d_2.a_2();
        builder.b(activity.getString(R.string.debug_device_id));
        builder.a(AdMobAdapter.class, extras);
        // Targeting keywords
        builder.a.a.add("farmer");
        builder.a.a.add("crops");
        builder.a.a.add("parcel");
        builder.a.a.add("agriculture");
        d_2 adRequest = new d_2(builder, null);
        adView.setAdListener(new b_2() {
            @Override
            public void a(int errorCode) {
            }

            @Override
            public void d() {
            }
        });
        adView.a(adRequest);
    }
}
