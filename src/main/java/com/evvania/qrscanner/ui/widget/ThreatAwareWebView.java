/*
 * Hosts a web view and a threat message panel in one frame, and checks each page load against a
 * URL safety verdict before the page is shown. loadPage records the URL and flags, hides the page
 * and starts loading. The nested client's onPageStarted asks QrContentRouter for a verdict (0
 * none, 1 approved, 2 malware), then either shows the page or stops loading and shows a panel
 * whose button asks the listener to open the URL. SSL errors set type 2 and show their own panel
 * unless the caller allowed one proceed. The listener receives load, title, type, navigation and
 * threat events throughout.
 */
package com.evvania.qrscanner.ui.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;
import com.evvania.analytics.FA;

import unnamed.QrContentRouter;

public class ThreatAwareWebView extends FrameLayout {
	public interface OnThreatOpenClickListener {
		void onOpenRequested( String url, int type, boolean force );

		void onPageLoaded( String url, boolean wrong );

		void onTypeDetected( int type );

		void onTitleReceived( String title );

		void onUrlAllowed( String url );

		void onThreatShown();

		void onUserNavigation();

		boolean isFromHistory();

		int getStatus();
	}

	class ThreatWebViewClient extends WebViewClient {
		/**
		 * Set when loading was stopped for a threat; while set, shouldOverrideUrlLoading returns
		 * true, so links in the page are not followed.
		 */
		private boolean blocked;
		/**
		 * Time of the last onPageFinished, used to tell later link loads apart from those fired
		 * right after a page finished.
		 */
		private long pageFinishedTime;
		/**
		 * Set after the first verdict and never cleared here, so onTypeDetected from onPageStarted
		 * fires at most once for this client.
		 */
		private boolean pageHandled;
		/**
		 * Never cleared, so only the first non-empty title is sent to the listener.
		 */
		private boolean titleReported;
		private boolean pageLoaded;
		/**
		 * Counts onPageStarted calls since the last resetPageState; only the first of them runs
		 * the verdict check.
		 */
		private int pageStartCount;

		public ThreatWebViewClient() {
		}

		private void blockLoading() {
			webView.stopLoading();
			blocked = true;
		}

		/**
		 * Called by loadPage before each load, so the next onPageStarted runs the check again.
		 */
		public void resetPageState() {
			pageStartCount = 0;
			pageLoaded = false;
		}

		@Override
		public void onPageFinished( WebView view, String url ) {
			super.onPageFinished( view, url );
			if( threatListener != null ) {
				// The second argument is true only when the current type is 2.
				threatListener.onPageLoaded( url, type == 2 );
			}
			String title = webView.getTitle();
			if( !TextUtils.isEmpty( title ) ) {
				if( !titleReported ) {
					titleReported = true;
					if( threatListener != null ) {
						threatListener.onTitleReceived( title );
					}
				}
			}
			pageLoaded = true;
			pageFinishedTime = System.currentTimeMillis();
		}

		@Override
		public void onPageStarted( WebView view, String url, Bitmap favicon ) {
			super.onPageStarted( view, url, favicon );
			pageStartCount++;
			// Later page starts within the same load keep the current view and type.
			if( pageStartCount > 1 ) {
				return;
			}
			// sslErrorOccurred is never cleared here, so once any SSL error has happened, later
			// loads skip the verdict and show the page only when allowSslProceed is set.
			if( sslErrorOccurred ) {
				if( allowSslProceed ) {
					showWebView();
				}
				return;
			}
			// Cleared before the check, so a page stopped earlier does not keep blocking links.
			blocked = false;
			boolean logStatistics = false;
			// The check is logged only with status 0, not from history and the verdict not skipped.
			if( threatListener.getStatus() == 0 && !threatListener.isFromHistory() && !skipVerdict ) {
				logStatistics = true;
			}
			// The result is stored on the outer view, where onPageFinished, reset and getType read
			// it.
			type = QrContentRouter.checkUrlSafety( url, logStatistics, threatListener.getStatus() );
			// With a positive status and the verdict not skipped, verdicts 0 to 2 are also logged
			// as read-URL actions; other values log nothing.
			if( threatListener.getStatus() > 0
				&& !skipVerdict ) {
				FA.ActionsReadUrl actionsReadUrl = null;
				switch( type ) {
					case 0:
						actionsReadUrl = FA.ActionsReadUrl.FailedGetVerdict;
						FA.logReadUrlAction( actionsReadUrl );
						break;
					case 1:
						actionsReadUrl = FA.ActionsReadUrl.ApprovedLink;
						FA.logReadUrlAction( actionsReadUrl );
						break;
					case 2:
						actionsReadUrl = FA.ActionsReadUrl.MalwareLink;
						FA.logReadUrlAction( actionsReadUrl );
						break;
					default:
						break;
                }
            }

			// 0 - no verdict, 1 - approved link, 2 - malware link
			if( type == 1 || skipVerdict ) {
				// When skipVerdict is set the page is shown whatever type came back, and
				// onTypeDetected is still sent only for type 1.
				blocked = false;
				if( threatListener != null ) {
					threatListener.onUrlAllowed( url );
					if( type == 1 && !pageHandled ) {
						threatListener.onTypeDetected( type );
					}
				}
				showWebView();
			} else if( type == 2 ) {
				showMalwareWarning( url );
				// The panel is shown first and loading then stopped; blocked keeps later link
				// clicks from loading.
				blockLoading();
				if( !pageHandled && threatListener != null ) {
					threatListener.onTypeDetected( type );
				}
			} else if( type == 0 ) {
				showUnknownVerdict( url );
				blockLoading();
				if( !pageHandled && threatListener != null ) {
					threatListener.onTypeDetected( type );
				}
			} else {
				// Any type outside 0 to 2 from the safety check throws here.
				throw new IllegalArgumentException( "Unknown type: " + type );
			}
			// skipVerdict covers one check only; the next loadPage must pass it again.
			pageHandled = true;
			skipVerdict = false;
		}

		@Override
		public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error ) {
			// A permitted proceed is used up by the first SSL error; later errors show the SSL
			// panel and cancel until loadPage sets the flag again.
			if( allowSslProceed ) {
				handler.proceed();
				allowSslProceed = false;
			} else {
				showSslError( ThreatAwareWebView.this.url );
				handler.cancel();
			}
			sslErrorOccurred = true;
			// Both branches mark the page as type 2 and report it, even when the load was allowed
			// to proceed.
			type = 2;
			threatListener.onTypeDetected( type );
		}

		@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url ) {
			// A link load more than 50 ms after a finished page is reported as user navigation,
			// and the scroll state is flushed.
			if( pageLoaded && System.currentTimeMillis() - pageFinishedTime > 50 ) {
				if( threatListener != null ) {
					threatListener.onUserNavigation();
					webView.flushScrollState();
				}
			}
			// Cleared so further link loads before the next onPageFinished are not reported again.
			pageLoaded = false;
			if( url.startsWith( "intent://" ) ) {
				return true;
			}
			if( url.startsWith( "market://" ) ) {
				return true;
			}
			// While blocked, every other link is consumed too.
			return blocked || super.shouldOverrideUrlLoading( view, url );
		}
	}

	class OpenClickListener implements OnClickListener {
		private OpenClickListener() {
		}

		@Override
		public void onClick( View v ) {
			if( threatListener != null ) {
				threatListener.onOpenRequested( url, 0, false );
			}
			// Reports an opened unknown verdict to analytics only when the listener's status is 0.
			if(threatListener.getStatus() == 0) {
				FA.reportUnknownVerdictOpened( true );
			}
		}
	}

	/**
	 * Requests opening with type 2; forced is true only for the SSL error panel.
	 */
	class ForcedOpenClickListener implements OnClickListener {
		private final boolean forced;

		public ForcedOpenClickListener() {
			this( false );
		}

		public ForcedOpenClickListener( boolean forced ) {
			this.forced = forced;
		}

		@Override
		public void onClick( View v ) {
			if( threatListener != null ) {
				threatListener.onOpenRequested( url, 2, forced );
			}
		}
	}

	/**
	 * Set by each loadPage and cleared in onReceivedSslError, so it lets the first SSL error of a
	 * load proceed.
	 */
	private boolean allowSslProceed;
	/**
	 * Set by each loadPage and cleared after the first verdict check; while set, the page is shown
	 * regardless of the verdict and statistics logging is off.
	 */
	private boolean skipVerdict;
	private Button openButton;
	private ViewGroup messageContainer;
	private OnThreatOpenClickListener threatListener;
	private ImageView threatIcon;
	private TextView threatTextLine1;
	private TextView threatTextLine2;
	/**
	 * Last verdict: 0 none, 1 approved, 2 malware or SSL error.
	 */
	private int type;
	/**
	 * URL last passed to loadPage or to a panel; the open buttons send this one, not the web
	 * view's current URL.
	 */
	private String url;
	private UrlWebView webView;
	private ThreatWebViewClient webViewClient;
	private boolean sslErrorOccurred;

	public ThreatAwareWebView( Context context ) {
		this( context, null );
	}

	public ThreatAwareWebView( Context context, AttributeSet attrs ) {
		this( context, attrs, 0 );
	}

	public ThreatAwareWebView( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		LayoutInflater.from( context ).inflate( R.layout.widget_threat_aware_web_view, this );
		messageContainer = findViewById( R.id.threat_message );
		webView = findViewById( R.id.webview );
		setupWebView( webView );
		// Starts with the page visible and the panel hidden; loadPage then hides the page until a
		// verdict shows it.
		showWebView();
		threatIcon = findViewById( R.id.threat_icon );
		threatTextLine1 = findViewById( R.id.threat_text_line_1 );
		threatTextLine2 = findViewById( R.id.threat_text_line_2 );
		openButton = findViewById( R.id.threat_open_button );
	}

	private void showWebView() {
		webView.setVisibility( VISIBLE );
		messageContainer.setVisibility( GONE );
	}

	private void showThreatMessage() {
		webView.setVisibility( GONE );
		messageContainer.setVisibility( VISIBLE );
	}

	private void setupWebView( WebView webView ) {
		webView.setBackgroundColor( Color.WHITE );
		webView.getSettings().setJavaScriptEnabled( true );
		webViewClient = new ThreatWebViewClient();
		webView.setWebViewClient( webViewClient );
		webView.setScrollBarStyle( SCROLLBARS_OUTSIDE_OVERLAY );
		webView.getSettings().setUseWideViewPort( true );
		webView.setScrollbarFadingEnabled( false );
		// Downloads are handed to any app that can view the URL; with none available the request
		// is dropped silently.
		webView.setDownloadListener( new DownloadListener() {
			@Override
			public void onDownloadStart( String url, String userAgent, String contentDisposition, String mimeType,
																	 long contentLength ) {
				try {
					Intent intent = new Intent( Intent.ACTION_VIEW );
					intent.setData( Uri.parse( url ) );
					getContext().startActivity( intent );
				} catch( ActivityNotFoundException e ) {
				}
			}
		} );
	}

	/**
	 * Flushes the scroll report before stopping and clearing, and reports the unknown verdict as
	 * not opened when type is 0.
	 */
	public void reset() {
		webView.flushScrollState();
		webView.stopLoading();
		webView.clearHistory();
		webView.removeAllViews();
		if(type == 0) {
			FA.reportUnknownVerdictOpened( false );
		}
	}

	public void showUnknownVerdict( String url ) {
		this.url = url;
		showThreatMessage();
		threatIcon.setVisibility( GONE );
		threatTextLine1.setText( R.string.ksn_unknown_verdict_text );
		threatTextLine2.setVisibility( GONE );
		// This panel's button label is upper-cased; the other panels use the string as is.
		openButton.setText( getResources().getString( R.string.threat_view_open_btn_title ).toUpperCase() );
		openButton.setOnClickListener( new OpenClickListener() );
		if( threatListener != null ) {
			threatListener.onThreatShown();
		}
	}

	public void loadPage( String url, boolean skipVerdict, boolean allowSslProceed ) {
		// Invisible rather than gone, so the page keeps its layout while the verdict is pending.
		webView.setVisibility( INVISIBLE );
		this.skipVerdict = skipVerdict;
		this.allowSslProceed = allowSslProceed;
		this.url = url;
		// Resetting the client's counters makes the coming onPageStarted run the check.
		webViewClient.resetPageState();
		// Reports scrolling of the previous page before the new one loads.
		webView.flushScrollState();
		webView.loadUrl( url );
	}

	public void showMalwareWarning( String url ) {
		this.url = url;
		showThreatMessage();
		threatIcon.setVisibility( VISIBLE );
		threatTextLine1.setText( R.string.threat_view_text_line_1 );
		threatTextLine2.setVisibility( VISIBLE );
		threatTextLine2.setText( R.string.threat_view_text );
		openButton.setText( R.string.threat_view_open_btn_title );
		openButton.setOnClickListener( new ForcedOpenClickListener() );
		if( threatListener != null ) {
			threatListener.onThreatShown();
		}
	}

	public void showSslError( String url ) {
		this.url = url;
		showThreatMessage();
		threatIcon.setVisibility( VISIBLE );
		threatTextLine1.setText( R.string.ssl_certificate_error_title );
		threatTextLine2.setVisibility( VISIBLE );
		threatTextLine2.setText( R.string.ssl_certificate_error_text );
		openButton.setText( R.string.threat_view_open_btn_title );
		openButton.setOnClickListener( new ForcedOpenClickListener( true ) );
		if( threatListener != null ) {
			threatListener.onThreatShown();
		}
	}

	/**
	 * Getter for property 'currentUrl'.
	 *
	 * @return Value for property 'currentUrl'.
	 */
	public String getCurrentUrl() {
		// Unlike getUrl, this is the web view's own URL, which follows navigation inside the page.
		return webView.getUrl();
	}

	/**
	 * Getter for property 'onThreatOpenClickListener'.
	 *
	 * @return Value for property 'onThreatOpenClickListener'.
	 */
	public OnThreatOpenClickListener getOnThreatOpenClickListener() {
		return threatListener;
	}

	/**
	 * Getter for property 'type'.
	 *
	 * @return Value for property 'type'.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Getter for property 'url'.
	 *
	 * @return Value for property 'url'.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Setter for property 'onThreatOpenClickListener'.
	 *
	 * @param onThreatOpenClickListener
	 *            Value to set for property 'onThreatOpenClickListener'.
	 */
	public void setOnThreatOpenClickListener( OnThreatOpenClickListener onThreatOpenClickListener ) {
		this.threatListener = onThreatOpenClickListener;
	}
}
