/*
 * Asks the user to rate the app, using its own image layout instead of the inherited dialogView.
 * The image and the positive button both open this app's store page and close the dialog. The
 * neutral and negative buttons only close it. No choice is stored here, so nothing in this code
 * decides when the dialog appears again.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.zidan.tractorspeed.R;

public class RateDialog extends AppDialogFragment {

    public RateDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A separate layout is inflated, so the inherited dialogView and messageView are not set
        // by this dialog.
        View rateDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_with_img, null);
        TextView textView = rateDialogView.findViewById(R.id.dialog_tv_rate_message);
        textView.setText(getString(R.string.rate_message));
        ImageView imgView = rateDialogView.findViewById(R.id.dialog_imgView);
        // Tapping the image acts the same as the positive button.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null makes openStore use this app's package name.
                openStore(null);
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(getString(R.string.app_name));
        builder.setView(rateDialogView);
        builder.setPositiveButton(R.string.rate_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openStore(null);
                dismiss();
            }
        });
        // Records nothing, so remind-later and no-thanks do the same thing here.
        builder.setNeutralButton(R.string.rate_remind_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        builder.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        return builder.create();
    }

}
