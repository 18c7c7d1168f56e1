/*
 * Connects a ThreatAwareWebView to the details screen that hosts it. addWebView inflates the web
 * view layout into the activity's content frame and registers this object as the view's listener.
 * The view then reports navigation, detected types, titles, allowed URLs, page loads and open
 * requests back here. These are forwarded to the activity, a threat dialog, an external browser or
 * the view itself. addWebView must run before loadUrl, reloadWebView, getCurrentUrl or any
 * callback that touches the view or the progress bar, because those fields stay null until then.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrarex.qrscanner.R;
import com.evvania.qrscanner.ui.DetailsBaseActivity;
import com.evvania.qrscanner.ui.OpenUrlActivity;
import com.evvania.qrscanner.ui.widget.ThreatAwareWebView;

public class ThreatListenerImpl implements ThreatAwareWebView.OnThreatOpenClickListener
{
    private ThreatAwareWebView webView;
    private FrameLayout progressView;
    private final DetailsBaseActivity activity;
    /**
     * When true, URLs cleared for opening go to an external ACTION_VIEW handler instead of this
     * web view. The flag is also passed on to the threat dialog.
     */
    private boolean openExternally;

    public ThreatListenerImpl(DetailsBaseActivity activity, boolean openExternally)
    {
        super();
        this.activity = activity;
        this.openExternally = openExternally;
    }

    private void showThreatDialog(String url, boolean wasOpenedFromBrowser)
    {
        ThreatDialogFragment.newInstance(url, openExternally, wasOpenedFromBrowser)
                .show(activity.getSupportFragmentManager(), ThreatDialogFragment.TAG);
    }

    private ViewGroup getContentContainer()
    {
        return activity.getContentFrame();
    }

    /**
     * Several callbacks cast the activity to OpenUrlActivity, so they require the host to be one;
     * otherwise a ClassCastException is thrown.
     */
    @Override
    public void onUserNavigation()
    {
        ((OpenUrlActivity) activity).incrementActionCount();
    }

    @Override
    public void onTypeDetected(int type)
    {
        activity.setHistoryAction(type);
    }

    public void addWebView(String url)
    {
        View webViewContainer = LayoutInflater.from(activity).inflate(R.layout.web_view, getContentContainer(), false);

        // Index 0 puts the web view below the frame's existing children in drawing order.
        getContentContainer().addView(webViewContainer, 0);

        webView = webViewContainer.findViewById(R.id.treat_aware_webview);
        webView.setOnThreatOpenClickListener(this);
        progressView = webViewContainer.findViewById(R.id.treat_aware_webview_progress);
    }

    @Override
    public void onOpenRequested(String url, int type, boolean showVerdict)
    {
        // Type 2 opens the threat dialog and type 0 opens the link; any other type is ignored.
        if (type == 2)
        {
            showThreatDialog(url, showVerdict);
        }
        else if (type == 0)
        {
            if (openExternally)
            {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(launchIntent);
            }
            else
            { webView.loadPage(url, true, false);
            }
        }
    }

    @Override
    public void onPageLoaded(String url, boolean loadedSuccessfully)
    {
        // Hidden whether or not the load succeeded.
        progressView.setVisibility(View.GONE);
    }

    public void loadUrl(String url, boolean showVerdict, boolean continueLoading)
    {
        webView.loadPage(url, showVerdict, continueLoading);
    }

    @Override
    public int getStatus()
    {
        return ((OpenUrlActivity) activity).getActionCount();
    }

    @Override
    public void onUrlAllowed(String url)
    {
        ((OpenUrlActivity) activity).hideContent();
        progressView.setVisibility(View.VISIBLE);
    }

    public void reloadWebView()
    {
        webView.reset();
    }

    @Override
    public void onTitleReceived(String title)
    {
        activity.saveDetails(title);
    }

    @Override
    public void onThreatShown()
    {
        ((OpenUrlActivity) activity).showContent();
    }

    public String getCurrentUrl()
    {
        return webView.getCurrentUrl();
    }

    @Override
    public boolean isFromHistory()
    {
        return activity.isFromHistory();
    }
}
