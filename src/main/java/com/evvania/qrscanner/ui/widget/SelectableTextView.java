/*
 * Maps a touch point to a character offset in the laid-out text: the y coordinate picks a line,
 * then the x coordinate picks an offset on that line. Both coordinates are first shifted by the
 * padding, clamped into the content area, then shifted by the current scroll.
 */
package com.evvania.qrscanner.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SelectableTextView extends TextView {
	public SelectableTextView( Context context ) {
		super( context );
	}

	public SelectableTextView( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	public SelectableTextView( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
	}

	private int offsetForLine( int line, float x ) {
		x = clampedX( x );
		return getLayout().getOffsetForHorizontal( line, x );
	}

	/**
	 * Clamps into [0, width - total right padding - 1] before adding the scroll, so x = -5 with a
	 * left padding of 10 gives 0 + getScrollX().
	 */
	private float clampedX( float x ) {
		x = Math.max( 0, x - getTotalPaddingLeft() );
		return Math.min( getWidth() - getTotalPaddingRight() - 1, x ) + getScrollX();
	}

	int lineForY( float y ) {
		float clampedY = Math.max( 0, y - getTotalPaddingTop() );
		clampedY = Math.min( getHeight() - getTotalPaddingBottom() - 1, clampedY ) + getScrollY();
		return getLayout().getLineForVertical( (int)clampedY );
	}

	@Override
	public int getOffsetForPosition( float x, float y ) {
		// Returns -1 when there is no layout yet, since both helpers read from getLayout().
		if( getLayout() == null ) {
			return -1;
		}
		return offsetForLine( lineForY( y ), x );
	}
}
