/*
 * A frame that shows either an embedded WebView or, in its place, a threat message panel for the
 * current address. loadUrl resets state and shows the page. showUnknownVerdict and
 * showThreatWarning, reached through reload and reloadThreatWarning, hide the page and fill the
 * panel for one of two cases, each with its own open-button listener. The url, opened and
 * openAllowed fields are state shared with helper classes, which read them through static
 * accessors and can mark the view opened or open the address in an external browser. A registered
 * ThreatOpenClickListener is only stored here and handed out through getThreatOpenListener.
 */
package com.evvania.qrscanner.ui.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;
import com.evvania.analytics.GA;

import unnamed.ThreatOpenClickListener;
import unnamed.ThreatWarningOpenListener;
import unnamed.UnknownVerdictOpenListener;
import unnamed.TreatWebViewClient;

public class TreatAwareWebView extends FrameLayout
{
    private String url;
    /**
     * This is reset to false by each loadUrl and set to true only through markOpened.
     */
    private boolean opened;
    /**
     * This is stored on each loadUrl call, and this class only exposes it through isOpenAllowed.
     */
    private boolean openAllowed;

    private ViewGroup treatMessageView;

    private WebView webView;
    private TreatWebViewClient webViewClient;
    private ImageView threatIcon;
    private TextView threatTitle;
    private TextView threatText;
    private TextView threatMsg;
    private Button openButton;

    private ThreatOpenClickListener threatOpenListener;

    public TreatAwareWebView(Context context) {
        this(context, null);
    }

    public TreatAwareWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here with null attributes and style 0. The web view and
     * message panel must be looked up before configureWebView and showWebView use them.
     */
    public TreatAwareWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        LayoutInflater.from(context).inflate(R.layout.widget_treat_aware_web_view, this);

        treatMessageView = findViewById(R.id.treat_message);
        webView = findViewById(R.id.webview);
        configureWebView(webView);
        showWebView();

        threatIcon = findViewById(R.id.threat_icon);
        threatIcon.setColorFilter(getResources()
        		.getColor(R.color.threat_view_title_color));

        threatTitle = (TextView)
        		findViewById(R.id.threat_title);
        threatText = (TextView)
        		findViewById(R.id.threat_text);
        threatMsg = (TextView)
        		findViewById(R.id.threat_msg);
        openButton = findViewById(R.id.threat_open_button);
    }

    /**
     * The flags and url are stored before webView.loadUrl, so the state read through the static
     * accessors already belongs to the new address when loading starts.
     */
    public final void loadUrl(String url, boolean openAllowed) {
        opened = false;
        showWebView();
        this.openAllowed = openAllowed;
        this.url = url;
        webView.loadUrl(url);
    }

    /**
     * Replaces the page with the unknown-verdict panel: the address becomes the title, the icon is
     * removed, and the message line keeps its space while hidden.
     */
    private void showUnknownVerdict(String url) {
        this.url = url;
        showMessage();
        threatIcon.setVisibility(View.GONE);
        threatTitle.setText(url);
        threatText.setText(R.string.ksn_no_verdict_text);
        threatMsg.setVisibility(View.INVISIBLE);
        openButton.setText(R.string.open_threat_dialog_btn_open_title);
        openButton.setOnClickListener(new UnknownVerdictOpenListener(this, (byte) 0));
    }

    /**
     * Unlike the unknown case, this restores the icon and the message line, which an earlier
     * unknown-verdict panel may have hidden, and shows the address as the body text.
     */
    private void showThreatWarning(String url) {
        this.url = url;
        showMessage();
        threatIcon.setVisibility(View.VISIBLE);
        threatMsg.setVisibility(View.VISIBLE);
        threatTitle.setText(R.string.threat_view_text_line_1);
        threatText.setText(url);
        openButton.setText(R.string.threat_view_open_btn_title);
        openButton.setOnClickListener(new ThreatWarningOpenListener(this, (byte) 0));
    }
    
    /**
     * This does not reload the web page; it shows the unknown-verdict panel for the last stored
     * address.
     */
    public final void reload() {
    	showUnknownVerdict(url);
    }
    
    public final void reloadThreatWarning() {
    	showThreatWarning(url);
    }

    public static String getUrl(TreatAwareWebView treatAwareWebview) {
		return treatAwareWebview.url;
	}

	public static boolean isOpened(TreatAwareWebView treatAwareWebview) {
		return treatAwareWebview.opened;
	}
	
	public static boolean isOpenAllowed(TreatAwareWebView treatAwareWebview) {
		return treatAwareWebview.openAllowed;
	}

	// Always marks the view as opened; the flag argument is not used.
	public static boolean markOpened(TreatAwareWebView treatAwareWebview, boolean opened) {
		return treatAwareWebview.opened = true;
	}

	public static void openUrlInBrowser(TreatAwareWebView treatAwareWebview,
			String url) {
		treatAwareWebview.openInBrowser(url);
	}

	public static ThreatOpenClickListener getThreatOpenListener(
			TreatAwareWebView webView) {
		return webView.threatOpenListener;
	}

	public void setOnThreatOpenClickListener(ThreatOpenClickListener listener) {
        this.threatOpenListener = listener;
    }

	public static WebView getWebView(
			TreatAwareWebView treatAwareWebView) {
		return treatAwareWebView.webView;
	}

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView view) {
        view.setBackgroundColor(Color.WHITE);
        // The software layer type turns off hardware acceleration for this view only.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.getSettings().setJavaScriptEnabled(true);
        webViewClient = new TreatWebViewClient(this);
        view.setWebViewClient(webViewClient);
        view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * The two panels are toggled together, so exactly one of the page and the message is visible.
     */
    private void showWebView() {
        webView.setVisibility(VISIBLE);
        treatMessageView.setVisibility(GONE);
    }

    private void showMessage() {
        webView.setVisibility(GONE);
        treatMessageView.setVisibility(VISIBLE);
    }

    private void openInBrowser(String url) {
        // Uri.parse does no validation, so any stored string reaches the system as a view request.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no app can handle the address nothing opens, and the flag and event are not
        // recorded.
        try {
            getContext().startActivity(intent);
            GA.setExternalBrowserOpened(true);
            GA.trackEvent(GA.ActionsBrowser.BrowserUrl);
        } catch (ActivityNotFoundException e) {
        }
    }
}
