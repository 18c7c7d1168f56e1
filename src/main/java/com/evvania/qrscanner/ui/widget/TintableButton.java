/*
 * Button that applies the backgroundTint attribute itself below API level 21, reading it from the
 * TintableButton styleable and setting it through ViewCompat. Each constructor also writes a debug
 * log line.
 */
package com.evvania.qrscanner.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;

import com.dorrarex.qrscanner.R;

public class TintableButton extends AppCompatButton {
	public TintableButton( Context context ) {
		this(context, null);
		Log.d("KISA", "TintableButton 1");
	}

	public TintableButton( Context context, AttributeSet attrs ) {
		// The one- and two-argument constructors chain here with buttonStyle as the default style
		// attribute, so the styled read below also runs for them.
		this( context, attrs, R.attr.buttonStyle );
		Log.d("KISA", "TintableButton 2");
	}

	public TintableButton( Context context, AttributeSet attrs, int defStyleAttr ) {
		super( context, attrs, defStyleAttr );
		Log.d("KISA", "TintableButton 3");
		if( Build.VERSION.SDK_INT < 21 ) {
			// The TypedArray must be recycled after reading.
			TypedArray a = context.obtainStyledAttributes( attrs, unnamed.R.styleable.TintableButton, defStyleAttr, 0 );
			ViewCompat.setBackgroundTintList( this, a.getColorStateList( unnamed.R.styleable.TintableButton_backgroundTint ) );
			a.recycle();
		}
	}
}
