/*
 * Base dialog fragment that inflates a shared layout holding a message TextView and an AdView. It
 * fills the banner through AdBannerHelper and opens Play Store pages.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdView;

import net.zidan.tractorspeed.R;

import app.ads.AdBannerHelper;

public class AppDialogFragment extends DialogFragment {
    public TextView messageView;
    public View dialogView;

    /**
     * Inflated with a null parent because the view is handed to an AlertDialog builder rather than
     * attached here.
     */
    public void inflateViews() {
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_with_ads, null);
        messageView = dialogView.findViewById(R.id.dialog_textView);
    }

    /**
     * Calls inflateViews itself, so subclasses use either this or inflateViews, not both. The host
     * activity is cast to AppCompatActivity.
     */
    public void loadAds() {
        inflateViews();
        AdView adView = dialogView.findViewById(R.id.dialog_adView);
        AdBannerHelper adHelper = new AdBannerHelper((AppCompatActivity) getActivity());
        adHelper.loadAd(adView);
    }

    public void openStore(String packageName) {
        // A null package name means this app's own store page.
        if (packageName == null) {
            packageName = getActivity().getPackageName();
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // When no app handles the market: URI, the same page is opened as a web URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
