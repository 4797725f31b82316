package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import net.zidan.tractorspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsSpeedScreenPickerAndMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frag_speed)
                instanceof SpeedFragment);
        assertEquals("wait", ((TextView) activity.findViewById(R.id.speed_gps)).getText().toString());
        assertEquals("for GPS", ((TextView) activity.findViewById(R.id.speed_gps_unit)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_equal_speed)).getText().toString());
        assertNotNull(activity.topAdView);
        assertNotNull(activity.bottomAdView);
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        Menu menu = new MenuBuilder(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.item_settings));
        assertNotNull(menu.findItem(R.id.menu_rate));
        assertNotNull(menu.findItem(R.id.menu_other_apps));
        assertNotNull(menu.findItem(R.id.menu_about));
    }
}
