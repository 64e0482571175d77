/*
 * Asks for a number in a dialog that cannot be dismissed, and reports which button closed it
 * together with the typed text.
 */
package unblock.forwhatsapp.utills;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public class ConfirmDialog extends AlertDialog {
    public interface DialogResponse {
        void response(boolean isYesClicked, String data);
    }

    public ConfirmDialog(Activity activity, final DialogResponse dialogResponse) {
        super(activity);
        // Final so the shared click listener can read the field's current text when a button is
        // pressed.
        final EditText input = new EditText(activity);
        setMessage("Enter the number to unblock");
        setView(input);
        // With back and outside taps disabled, the dialog can only close through Yes or No, so the
        // callback always fires.
        setCancelable(false);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // One listener serves both buttons, so the text is passed even on No and the
                // caller must ignore it.
                dialogResponse.response(which == BUTTON_POSITIVE, input.getText().toString());
            }
        };
        setButton(BUTTON_POSITIVE, "Yes", listener);
        setButton(BUTTON_NEGATIVE, "No", listener);
    }
}
