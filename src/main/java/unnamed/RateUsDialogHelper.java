/*
 * Decides when to ask the user to rate the app and shows that prompt. A lazily created single
 * instance keeps its state in default shared preferences: a status (0 unset, 1 rated, 2 remind
 * later, 3 never), how many times the prompt was shown, when it was last shown, a count of
 * successful scans and a one-shot show-next-time flag. Callers pass a context and a dismiss
 * callback to init, ask shouldShowRateDialog, then call showDialog. Each of the three buttons
 * records the choice, passes it with the show count to FA.trackRateUsAction and dismisses the
 * dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;
import com.evvania.analytics.FA;
import com.evvania.qrscanner.QRScannerApp;

import java.util.concurrent.TimeUnit;

public class RateUsDialogHelper
{

    /**
     * Upper bound on how many times the prompt is shown. Once the show count reaches it,
     * shouldShowRateDialog returns false unless the show-next-time flag is set.
     */
    public static int MAX_SHOW_COUNT = 3;

    private static RateUsDialogHelper instance = null;

    private Context context;
    /**
     * Cached dialog, bound to the context given to init; null until showDialog builds it.
     */
    private Dialog dialog;
    private DismissCallback listener;
    private SharedPreferences prefs;

    private RateUsDialogHelper()
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(QRScannerApp.getInstance());
    }

    public static RateUsDialogHelper getInstance()
    {
        if (instance == null)
        {
            instance = new RateUsDialogHelper();
        }
        return instance;
    }

	/**
	 * Opens the application's page in the Amazon Appstore, falling back to the Amazon web page.
	 * @param context the context
	 * @param asin the package name of the app
	 */

    private static void openStore(Context context, String asin)
    {
        try
        {
            //Try to open the application within the Amazon App store.
            //If this fails a ActivityNotFoundException will be thrown
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + asin));
            // NEW_TASK lets the store page open even when context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException anfe)
        {
            //If the above method fails, open the app from the products web page
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + asin));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void setShowNextTime(boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("rate_us_show_next_time", value);
        // commit writes synchronously, so the flag is stored before the method returns.
        editor.commit();
    }

    private long getLastRateTime()
    {
        // 0 when the prompt was never shown, which makes the three-day gap in shouldShowRateDialog
        // count as passed.
        return prefs.getLong("rate_us_last", 0);

    }

    private void onRateNowClicked()
    {
        if (UpsellManager.isAmazonDevice())
        {
            openStore(context, context.getPackageName());
        }
        else
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        }
        // Status 1 blocks any further prompt in shouldShowRateDialog.
        getInstance().setStatus(1);
        dialog.dismiss();
        FA.trackRateUsAction(getCount(), FA.ActionsRateUsTypes.Ok);
    }

    private void onRemindLaterClicked()
    {
        // Status 2 does not block later prompts; they still follow the count and three-day rules.
        getInstance().setStatus(2);
        dialog.dismiss();
        FA.trackRateUsAction(getCount(), FA.ActionsRateUsTypes.RemindMeLater);
    }

    private void onNoThanksClicked()
    {
        getInstance().markNeverShow();
        dialog.dismiss();
        FA.trackRateUsAction(getCount(), FA.ActionsRateUsTypes.NoThanks);
    }

    public void setStatus(int status)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rate_us_status", status);
        editor.commit();
    }

    public void init(Context context, DismissCallback listener)
    {
        // A dialog built for another context belongs to that context's window, so it is built anew.
        if (this.context != context)
        {
            dialog = null;
        }
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clears status, counters and last-shown time but leaves the show-next-time flag untouched.
     */
    public void resetState()
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rate_us_status", 0);
        editor.putInt("rate_us_count", 0);
        editor.putInt("rate_us_ok_scanned", 0);
        editor.putLong("rate_us_last", 0);
        editor.commit();
    }

    public void markNeverShow()
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rate_us_status", 3);
        editor.commit();
    }

    public int getStatus()
    {
        return prefs.getInt("rate_us_status", 0);
    }

    /**
     * Number of times showDialog has run, since showDialog increments it before displaying.
     */
    public synchronized int getCount()
    {
        return prefs.getInt("rate_us_count", 0);
    }

    public synchronized int getOkScannedCount()
    {
        return prefs.getInt("rate_us_ok_scanned", 0);
    }

    public synchronized void incrementCount()
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rate_us_count", getCount() + 1);
        editor.putLong("rate_us_last", System.currentTimeMillis());
        editor.commit();
    }

    public synchronized void incrementOkScanned()
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rate_us_ok_scanned", getOkScannedCount() + 1);
        editor.commit();
    }

    public synchronized boolean shouldShowRateDialog()
    {
        int status = getStatus();
        int count = getCount();

        // The forced flag wins over every other rule and is cleared here, so it yields exactly one
        // true.
        boolean showNextTime = prefs.getBoolean("rate_us_show_next_time", false);
        if (showNextTime)
        {
            setShowNextTime(false);
            return true;
        }

        if (status == 3 || status == 1
                || count >= MAX_SHOW_COUNT)
        {
            return false;
        }

        // The first prompt comes only when exactly one successful scan is recorded. With count 0
        // and any other scan count the method ends false, because the final test needs count 1 or
        // 2.
        if (count == 0 && getOkScannedCount() == 1)
        {
            return true;
        }
        else
        {
            // Example: a prompt shown once two days ago gives 2 days, so the result is false.
            // After three full days the method goes on to the scan thresholds.
            long diff = System.currentTimeMillis() - getLastRateTime();

            if (TimeUnit.MILLISECONDS.toDays(diff) < 3)
            {
                return false;
            }
        }

        // The second prompt needs at least 4 successful scans and the third at least 8. For
        // example, count 1 with 3 scans returns false even after the wait.
        return (count == 1 && getOkScannedCount() >= 4)
                || (count == 2 && getOkScannedCount() >= 8);
    }

    public void enableShowNextTime()
    {
        setShowNextTime(true);
    }

    @SuppressLint("InlinedApi")
    public boolean showDialog()
    {
        // Counted and time-stamped before display, so a prompt dismissed without a choice still
        // counts as shown.
        incrementCount();

        // Lollipop and later use a Material AlertDialog; older versions inflate the rate_us layout
        // into a plain Dialog.
        boolean isMaterial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        // Built once per context given to init and reused while that context stays.
        if (dialog == null)
        {
            if (isMaterial)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                builder.setMessage(context.getResources().getString(R.string.rate_us_text));

                // Rate now sits in the neutral slot, remind later in the negative slot and no
                // thanks in the positive slot.
                builder.setNeutralButton(context.getResources().getString(R.string.rate_us_button_now_title).toUpperCase(), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        onRateNowClicked();
                    }
                });

                builder.setNegativeButton(context.getResources().getString(R.string.rate_us_button_later).toUpperCase(), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        onRemindLaterClicked();
                    }
                });

                builder.setPositiveButton(context.getResources().getString(R.string.rate_us_button_no).toUpperCase(), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        onNoThanksClicked();
                    }
                });

                // Every button handler dismisses the dialog, so the callback passed to init runs
                // after each choice as well as on cancel.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        listener.execute();
                    }
                });

                dialog = builder.create();
            }
            else
            {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.rate_us);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        listener.execute();
                    }
                });

                TextView title = dialog.findViewById(R.id.rate_us_text);
                title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));

                Button rateButton = dialog.findViewById(R.id.rate_us_button_now);
                rateButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        onRateNowClicked();
                    }
                });

                Button remindMeLaterButton = dialog.findViewById(R.id.rate_us_button_later);
                remindMeLaterButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        onRemindLaterClicked();
                    }
                });

                Button noThanksButton = dialog.findViewById(R.id.rate_us_button_no);
                noThanksButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        onNoThanksClicked();
                    }
                });
            }
        }

        dialog.show();
        // From KitKat on, touches are dropped while another window covers the dialog.
        dialog.getWindow().getDecorView().getRootView().
                setFilterTouchesWhenObscured(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT);

        if (isMaterial)
        {
            try {
                // Stacks the three buttons vertically and right-aligns them by changing the bar
                // that holds the positive button. Any failure, such as a different parent type,
                // leaves the default layout.
                AlertDialog alert = (AlertDialog) dialog;
                Button b = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                LinearLayout parent = (LinearLayout) b.getParent();
                parent.setOrientation(LinearLayout.VERTICAL);
                parent.setGravity(Gravity.RIGHT);
            } catch (Exception e) {
            }
            // True means the Material dialog was used, false the legacy layout.
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Does nothing when no dialog was built or it is not showing.
     */
    public void dismissDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

}
