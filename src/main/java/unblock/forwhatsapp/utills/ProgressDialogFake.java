/*
 * Shows a horizontal progress bar that fills itself on the main thread and then calls back with
 * true, or with false if the user cancels first. show() starts the filling loop, and the Runnable
 * re-posts itself through the shared Handler until the bar is full.
 */
package unblock.forwhatsapp.utills;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class ProgressDialogFake extends ProgressDialog {
    public interface DialogResponse {
        void response(boolean isYesClicked);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DialogResponse dialogResponse;
    private final Runnable fill = new Runnable() {
        @Override
        public void run() {
            // Stops the loop once the dialog has been closed, so a cancelled dialog never reports
            // success.
            if (!isShowing()) {
                return;
            }
            // With ProgressBar's default maximum of 100, 2 per tick every 60 ms takes 50 ticks,
            // about 3 seconds.
            incrementProgressBy(2);
            if (getProgress() >= getMax()) {
                dismiss();
                dialogResponse.response(true);
            } else {
                handler.postDelayed(this, 60);
            }
        }
    };

    public ProgressDialogFake(Activity activity, final DialogResponse dialogResponse) {
        super(activity);
        this.dialogResponse = dialogResponse;
        setMessage("Sending your request...");
        setProgressStyle(STYLE_HORIZONTAL);
        // Cancelling (for example with back) reports false; the fill loop then sees the dialog
        // hidden and stops.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogResponse.response(false);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The first tick is delayed so the bar starts at zero before it begins filling.
        handler.postDelayed(fill, 60);
    }
}
