/*
 * Builds AdMob banner requests and loads them into a given AdView, and tears such a view down
 * again. loadAd adds colour extras, a test device ID and targeting keywords, then starts the load.
 * The stored activity is used only to read that test device ID. Both methods do nothing when the
 * view is null.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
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
            // Child views are removed before destroy() so the banner's content is detached from
            // the layout first.
            adView.removeAllViews();
            adView.destroy();
        }
    }

    public void loadAd(AdView adView) {
        if (adView == null) {
            return;
        }
        Bundle extras = new Bundle();
        // Colours are six-digit hex strings without a leading '#', passed to the AdMob adapter as
        // network extras.
        extras.putString("color_bg", "000000");
        extras.putString("color_text", "808080");
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(activity.getString(R.string.debug_device_id));
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        // Targeting keywords
        builder.addKeyword("farmer");
        builder.addKeyword("crops");
        builder.addKeyword("parcel");
        builder.addKeyword("agriculture");
        AdRequest adRequest = builder.build();
        // Both callbacks are empty, so load success and failure have no effect beyond the AdView
        // itself.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        adView.loadAd(adRequest);
    }
}
