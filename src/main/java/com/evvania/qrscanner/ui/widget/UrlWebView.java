/*
 * Web view that records whether the page was scrolled down and reports it once. onScrollChanged
 * sets the flag whenever the top offset is positive; flushScrollState sends one analytics event if
 * it is set, then clears it.
 */
package com.evvania.qrscanner.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.evvania.analytics.FA;

public class UrlWebView extends WebView {
	private boolean scrolled;

	public UrlWebView( Context context ) {
		super( context );
	}

	public UrlWebView( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	public UrlWebView( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
	}

	public void flushScrollState() {
		if( scrolled ) {
			FA.reportPageScrolled();
		}
		scrolled = false;
	}

	@Override
	protected void onScrollChanged( int l, int t, int oldl, int oldt ) {
		super.onScrollChanged( l, t, oldl, oldt );
		// Only a positive vertical offset counts; horizontal scrolling or a return to the top
		// leaves the flag as it was.
		if( t > 0 ) {
			scrolled = true;
		}
	}
}
