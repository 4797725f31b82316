/*
 * Shows a message containing web links, with a banner ad, and offers a button that opens another
 * app's store page.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.util.Linkify;

import net.zidan.tractorspeed.R;

public class VisitDialog extends AppDialogFragment {

    public VisitDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        loadAds();
        // With the mask set, setText linkifies the new text, and addLinks then linkifies the text
        // now in the view explicitly.
        messageView.setAutoLinkMask(Linkify.WEB_URLS);
        messageView.setText(getString(R.string.visit_message));
        Linkify.addLinks(messageView, Linkify.WEB_URLS);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(getString(R.string.app_name));
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.try_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A fixed package name is passed, so this opens that app's listing rather than
                // this app's.
                openStore("net.example.android.doplaty");
                dismiss();
            }
        });
        return builder.create();
    }
}
