package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import net.zidan.tractorspeed.R;
import net.zidan.tractorspeed.settings.GlobalSettingsActivity;

import app.ads.AdBannerHelper;
import app.dialog.AboutDialog;
import app.dialog.RateDialog;
import app.dialog.VisitDialog;

/**
 * Activity shell that contains the application fragments on the main
 * screen, and contains options that direct users to specific app activities.
 */
public class MainActivity extends AppCompatActivity {

    /** Ad manager for all in-app ads **/
    public AdBannerHelper adManager;

    /**
     * Top and bottom ad views.
     */
    public AdView topAdView;
    public AdView bottomAdView;

    /**
     * {@inheritDoc}
     * Sets up the layout, keeps the screen on and loads the ads.
     *
     * @param savedInstanceState - Bundle containing configurable states
     *                           to load upon initial execution.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below can find the ad views.
        setContentView(R.layout.activity_frame);

        // Keep the screen awake the entire time
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Helper that manages the ad views
        adManager = new AdBannerHelper(this);

        //Find the top ad view on the inflated layout
        topAdView = findViewById(R.id.ad_top);
        adManager.loadAd(topAdView);

        //Find the bottom ad view on the inflated layout
        bottomAdView = findViewById(R.id.ad_bottom);
        adManager.loadAd(bottomAdView);
    }

    /**
     * {@inheritDoc}
     * Inflates all application menu items onto the primary user interface.
     *
     * @param menu - Reference to Menu object from which to inflate under
     * @return Boolean to indicate whether update event was processed or rejected
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    /**
     * Pause the {@link AdView}s. Both are paused only when the
     * top ad view exists.
     */
    @Override
    public void onPause() {
        // Ads are paused before the activity's own pause and resumed after its resume, so they run
        // only between the two.
        if (topAdView != null) {
            topAdView.pause();
        }
        if (topAdView != null) {
            bottomAdView.pause();
        }
        super.onPause();
    }

    /**
     * Resumes the {@link AdView}s. Both are resumed only when the
     * top ad view exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (topAdView != null) {
            topAdView.resume();
        }
        if (topAdView != null) {
            bottomAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed.
     * Releases both ad views.
     */
    @Override
    public void onDestroy() {
        // adManager is always set in onCreate, so it is non-null here; the views are released
        // before the activity is torn down.
        adManager.destroyAd(topAdView);
        adManager.destroyAd(bottomAdView);
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     * Implements logic applied when each item is tapped from the menu
     * Dialogs and activities must be opened here
     *
     * @param item - User selected {@link MenuItem} for component positioning
     * @return Boolean to indicate whether update event was processed or rejected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle menu item being pressed
        switch (item.getItemId()) {
            // Each dialog is shown with a class name as its fragment manager tag, so it can be
            // looked up by that name.
            case R.id.menu_other_apps:
                // Displays a dialog about other apps
                VisitDialog vd = new VisitDialog();
                vd.show(getSupportFragmentManager(),
                        VisitDialog.class.getSimpleName());
                return true;

            case R.id.menu_rate:
                // Inflate rate dialog window
                RateDialog rd = new RateDialog();
                rd.show(getSupportFragmentManager(),
                        RateDialog.class.getSimpleName());
                return true;

            case R.id.menu_about:
                // Inflate an "about" dialog window
                AboutDialog about = new AboutDialog();
                about.show(getSupportFragmentManager(),
                        AboutDialog.class.getSimpleName());
                return true;

            case R.id.item_settings:
                // Create a new Intent to load global settings window.
                Intent intent = new Intent();
                intent.setClass(this, GlobalSettingsActivity.class);
                // Request code 0 is not read anywhere else in this class.
                startActivityForResult(intent, 0);
                return true;

            default:
                // Items not handled above go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
