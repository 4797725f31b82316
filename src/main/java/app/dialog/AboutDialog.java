/*
 * Shows the app's about message in an OK-only alert whose body is the shared ad-bearing layout.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import net.zidan.tractorspeed.R;

public class AboutDialog extends AppDialogFragment {

    public AboutDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // loadAds also inflates dialogView and messageView, so it has to run before messageView is
        // used.
        loadAds();
        messageView.setText(getString(R.string.about_message));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(getString(R.string.app_name));
        builder.setView(dialogView);
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
