/*
 * Dialog fragment that shows the machine id and pcid from the injected ProductInfo and offers to
 * close or to copy that text to the clipboard. onCreate injects the fields and formats the text;
 * onCreateDialog then reuses that one string for the message and for the copied clip.
 */
package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public class AdditionalInfoDialog extends DialogFragment {

    //region fields

    public static final String TAG = "AdditionalInfoDialog";

    ProductInfo storage;

    Provider<ClipboardManager> clipboardProvider;

    private String dialogText;

    //endregion

    //region overrides

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come before storage is read below; the activity goes through NullChecks
        // because a detached fragment has none.
        AboutComponent.create(NullChecks.checkNotNull(getActivity())).inject(this);

        dialogText = getString(
                R.string.about_additional_info_dialog_text,
                storage.getMachineId(),
                storage.getPcid());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(NullChecks.checkNotNull(getActivity()))
                .setTitle(R.string.about_additional_info_dialog_title)
                .setMessage(dialogText)
                .setPositiveButton(R.string.about_additional_info_dialog_button_close, (dialog, which) -> dismiss())
                .setNegativeButton(R.string.about_additional_info_dialog_button_copy, (dialog, which) -> {

                    // The clipboard is fetched only when the copy button is pressed; the clip's
                    // label is the dialog title and its text is the same dialogText that is shown.
                    ClipboardManager clipboard = clipboardProvider.get();
                    ClipData clip = ClipData.newPlainText(
                            getString(R.string.about_additional_info_dialog_title),
                            dialogText);
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(getActivity(), R.string.about_additional_info_copied_msg, Toast.LENGTH_SHORT).show();
                })
                .create();
    }

    //endregion
}
