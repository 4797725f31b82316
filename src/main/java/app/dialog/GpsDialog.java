/*
 * Asks the user to turn on location, with a single button that opens the system location settings
 * screen. The shared layout is inflated, but no ad is requested.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import net.zidan.tractorspeed.R;

public class GpsDialog extends AppDialogFragment implements DialogInterface.OnClickListener {

    public GpsDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only inflateViews is called, so the layout's AdView stays empty.
        inflateViews();
        messageView.setText(getString(R.string.enable_gps_dialog));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(getString(R.string.app_name));
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.enable_gps, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
