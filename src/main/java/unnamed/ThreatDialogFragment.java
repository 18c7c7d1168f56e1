/*
 * Builds the threat warning as an AlertDialog from values that newInstance stores in the
 * fragment's arguments. onCreateDialog reads them back each time the dialog is created, so they
 * survive the fragment being recreated. The positive button either starts a viewing intent itself
 * or hands the url to the hosting activity, which must then implement Listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import com.dorrarex.qrscanner.R;

/**
 * Warns before a dangerous link is opened. "Open anyway" opens it in another app when
 * openExternally is set, otherwise it calls back the activity's Listener.onIgnoreThreat. force marks
 * the certificate-error case, which gets the certificate texts.
 */
public class ThreatDialogFragment extends DialogFragment {
    public static final String TAG = ThreatDialogFragment.class.getSimpleName();

    public interface Listener {
        void onIgnoreThreat(String url);
    }

    /**
     * The three values go into the arguments Bundle rather than into fields, because a recreated
     * fragment gets its arguments back but not its fields.
     */
    public static ThreatDialogFragment newInstance(String url, boolean openExternally, boolean force) {
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putBoolean("OPEN_EXTERNALLY", openExternally);
        args.putBoolean("FORCE", force);
        ThreatDialogFragment fragment = new ThreatDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String url = getArguments().getString("URL");
        final boolean openExternally = getArguments().getBoolean("OPEN_EXTERNALLY");
        boolean force = getArguments().getBoolean("FORCE");
        // The themed wrapper gives the dialog R.style.DialogTheme. force picks both the title and
        // the message, so the certificate texts always come as a pair.
        return new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogTheme))
                .setTitle(force ? R.string.ssl_certificate_error_title : R.string.open_threat_dialog_title)
                .setMessage(force ? R.string.ssl_certificate_error_text : R.string.text_threat_confirm)
                .setPositiveButton(getString(R.string.open_threat_dialog_btn_open_title).toUpperCase(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // When openExternally is false, the cast to Listener throws
                                // ClassCastException if the activity does not implement it.
                                if (openExternally) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } else {
                                    ((Listener) getActivity()).onIgnoreThreat(url);
                                }
                            }
                        })
                .setNegativeButton(R.string.button_cancel, null)
                .create();
    }
}
