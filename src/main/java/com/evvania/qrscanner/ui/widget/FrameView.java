package com.evvania.qrscanner.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.dorrarex.qrscanner.R;

/**
 * Draws a square frame of side frameSize centred in the view, with only its corners visible. It
 * can warp the frame onto four target points with a perspective matrix. frameSize starts at 0, so
 * nothing meaningful shows until setFrameSize is called.
 */
public class FrameView extends View {
	/**
	 * Runs one step per post, about every 20 ms, until the elapsed fraction of duration reaches 1
	 * or the target reports nothing left to move.
	 */
	class AnimationRunner implements Runnable {
		private long startTime;
		private float duration;
		private AnimationTarget target;

		private AnimationRunner( AnimationTarget target ) {
			this.target = target;
		}

		@Override
		public void run() {
			long currentTime = AnimationUtils.currentAnimationTimeMillis();
			// -1 means "not started". The clock starts at the first run, not at post time, so the
			// delay before the first frame does not shorten the animation.
			if( startTime == -1 ) {
				startTime = currentTime;
			}
			float time = 1;
			// A zero duration jumps straight to the final value and avoids dividing by zero. With
			// duration 300, a run 150 ms after start gives time 0.5.
			if( duration != 0 ) {
				time = (float)( currentTime - startTime ) / duration;
			}
			if( time > 1 ) {
				time = 1;
			}

			boolean needInvalidate = false;
			if( time >= 0 && time <= 1 ) {
				float value = interpolate( time );
				needInvalidate = target.advance( value );
			}

			// onAnimationEnd runs once per animation, and startTime returns to -1 so the same
			// runner can be posted again.
			if( needInvalidate && time < 1 ) {
				postDelayed( this, 20 );
			} else {
				target.onAnimationEnd();
				startTime = -1;
			}
			// Invalidates on the last step too, so the final corners get drawn.
			invalidate();
		}
	}

	/**
	 * Holds four corner points as x,y pairs in the order top-left, top-right, bottom-left,
	 * bottom-right. Each coordinate moves linearly from start to target by the interpolated value.
	 */
	class CornerInterpolator implements AnimationTarget {
		private float[] startCorners;
		private float[] currentCorners = new float[8];
		private float[] targetCorners;

		private CornerInterpolator() {
		}

		@Override
		public void onAnimationEnd() {
			// matrix is the one set by the latest onDraw, and this runs before the final
			// invalidate, so the sizes reflect the last drawn frame. Both are scaled by the
			// horizontal scale only: thickness 4 at scale 1.5 reports 6.
			if( snapListener != null ) {
				float[] scale = new float[9];
				matrix.getValues( scale );
				float thicknessChange = frameThickness * scale[Matrix.MSCALE_X];
				float lengthChange = angleLength * scale[Matrix.MSCALE_X];
				snapListener.onSnapFinished( thicknessChange, lengthChange );
			}
		}

		@Override
		public boolean advance( float time ) {
			boolean needInvalidate = false;
			for( int i = 0; i < currentCorners.length; i++ ) {
				float diff = 0;
				// Reports a change while any coordinate moves between its start and its target.
				if( startCorners[i] != targetCorners[i] ) {
					// Start 100, target 140 and value 0.25 give 110.
					diff = ( targetCorners[i] - startCorners[i] ) * time;
					needInvalidate = true;
				}
				currentCorners[i] = startCorners[i] + diff;
			}
			return needInvalidate;
		}
	}

	/**
	 * advance gets the interpolated value, which stays within 0..1 for the default interpolator.
	 * Returning false ends the animation early.
	 */
	interface AnimationTarget {
		boolean advance( float time );

		void onAnimationEnd();
	}

	/**
	 * Both values are in the transformed, on-screen scale at the end of a snap.
	 */
	public interface OnSnapFinishedListener {
		public void onSnapFinished( float lineThickness, float angleLength );
	}

	private AnimationRunner animationRunner;
	private int angleLength;
	private boolean animating;
	private CornerInterpolator corners;
	private float[] srcPoints;
	private int frameColor;
	private Paint framePaint;
	private int frameLeft;
	private int frameSize;
	private int frameSpacing;
	private int frameThickness;
	private int frameTop;
	private float firstThreshold;
	private Interpolator interpolator;
	private int inAnimationDuration;
	private Matrix matrix;
	private int outAnimationDuration;
	private float secondThreshold;
	private OnSnapFinishedListener snapListener;
	private float[] dstPoints;

	public FrameView( Context context ) {
		this( context, null );
	}

	public FrameView( Context context, AttributeSet attrs ) {
		this( context, attrs, 0 );
	}

	public FrameView( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		inAnimationDuration = 100;
		outAnimationDuration = 150;
		firstThreshold = 0.6f;
		secondThreshold = 0.9f;
		frameColor = Color.WHITE;
		interpolator = new AccelerateDecelerateInterpolator();
		matrix = new Matrix();
		// Scratch buffers for onDraw, so no arrays are allocated per frame. They are separate from
		// the corner fields of CornerInterpolator.
		srcPoints = new float[8];
		dstPoints = new float[8];
		Resources resources = getResources();
		frameThickness = resources.getDimensionPixelSize( R.dimen.frame_width );
		frameSpacing = resources.getDimensionPixelSize( R.dimen.frame_spacing );
		angleLength = resources.getDimensionPixelSize( R.dimen.angle_length );
		framePaint = new Paint();
		framePaint.setStrokeWidth( frameThickness );
		framePaint.setStyle( Paint.Style.STROKE );
		// The paint takes its colour from R.color.code_frame, not from frameColor, until
		// setFrameColor is called.
		framePaint.setColor( getResources().getColor( R.color.code_frame ) );
		corners = new CornerInterpolator();
		animationRunner = new AnimationRunner( corners );
	}

	private float interpolate( float time ) {
		return interpolator.getInterpolation( time );
	}

	/**
	 * Two DIFFERENCE clips remove a vertical and a horizontal band through the middle, leaving
	 * only the corners. With frameLeft 100, frameSize 200 and angleLength 30, x from 130 to 270 is
	 * cut, so each horizontal edge keeps 30 px at each end.
	 */
	private void clipOutsideFrame( Canvas canvas ) {
		// Hardware-accelerated canvases before API 18 do not support clip ops other than
		// INTERSECT, so these versions fall back to a software layer.
		if( Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT <= 17 ) {
			setLayerType( LAYER_TYPE_SOFTWARE, null );
		}
		canvas.clipRect( frameLeft + angleLength, 0, frameLeft + frameSize - angleLength, getHeight(),
			Region.Op.DIFFERENCE );

		canvas.clipRect( 0, frameTop + angleLength, getWidth(), frameTop + frameSize - angleLength, Region.Op.DIFFERENCE );
	}

	/**
	 * save and restore keep the translation and clips from affecting later drawing. Both sides use
	 * width, so the frame is always square. The stroke is centred on the edges.
	 */
	private void drawFrame( Canvas canvas, float left, float top, float width, Paint paint ) {
		canvas.save();
		canvas.translate( left, top );
		clipOutsideFrame( canvas );
		canvas.drawRect( frameLeft, frameTop, frameLeft + width, frameTop + width, paint );
		canvas.restore();
	}

	private void centerFrame() {
		// Integer division: width 1080 and frameSize 601 give 540 - 300 = 240.
		frameLeft = getWidth() / 2 - frameSize / 2;
		frameTop = getHeight() / 2 - frameSize / 2;
	}

	public void stopAnimation() {
		animating = false;
		invalidate();
	}

	/**
	 * corners needs at least 8 values in the same order as startCorners, and it is kept by
	 * reference, not copied. The start is the frame's current square and the duration is fixed at
	 * 300 ms. animating stays true after the run ends, so the warp stays applied until
	 * stopAnimation.
	 */
	public void animateToCorners( float[] corners ) {
		animating = true;
		this.corners.startCorners = new float[] { frameLeft, frameTop, frameLeft + frameSize, frameTop, frameLeft,
			frameTop + frameSize, frameLeft + frameSize, frameTop + frameSize };
		this.corners.targetCorners = corners;
		animationRunner.duration = 300;
		animationRunner.startTime = -1;
		// A snap still running is dropped, so only one chain of steps runs and ends.
		removeCallbacks( animationRunner );
		ViewCompat.postOnAnimation( this, animationRunner );
	}

	/**
	 * Getter for property 'angleLength'.
	 *
	 * @return Value for property 'angleLength'.
	 */
	public int getAngleLength() {
		return angleLength;
	}

	/**
	 * Getter for property 'firstThreshold'.
	 *
	 * @return Value for property 'firstThreshold'.
	 */
	public float getFirstThreshold() {
		return firstThreshold;
	}

	/**
	 * Getter for property 'frameColor'.
	 *
	 * @return Value for property 'frameColor'.
	 */
	public int getFrameColor() {
		return frameColor;
	}

	/**
	 * Getter for property 'frameSize'.
	 *
	 * @return Value for property 'frameSize'.
	 */
	public int getFrameSize() {
		return frameSize;
	}

	/**
	 * Getter for property 'frameSpacing'.
	 *
	 * @return Value for property 'frameSpacing'.
	 */
	public int getFrameSpacing() {
		return frameSpacing;
	}

	/**
	 * Getter for property 'frameThickness'.
	 *
	 * @return Value for property 'frameThickness'.
	 */
	public int getFrameThickness() {
		return frameThickness;
	}

	/**
	 * Getter for property 'inAnimationDuration'.
	 *
	 * @return Value for property 'inAnimationDuration'.
	 */
	public int getInAnimationDuration() {
		return inAnimationDuration;
	}

	/**
	 * Getter for property 'interpolator'.
	 *
	 * @return Value for property 'interpolator'.
	 */
	public Interpolator getInterpolator() {
		return interpolator;
	}

	/**
	 * Getter for property 'onSnapFinishedListener'.
	 *
	 * @return Value for property 'onSnapFinishedListener'.
	 */
	public OnSnapFinishedListener getOnSnapFinishedListener() {
		return snapListener;
	}

	/**
	 * Getter for property 'outAnimationDuration'.
	 *
	 * @return Value for property 'outAnimationDuration'.
	 */
	public int getOutAnimationDuration() {
		return outAnimationDuration;
	}

	/**
	 * Getter for property 'secondThreshold'.
	 *
	 * @return Value for property 'secondThreshold'.
	 */
	public float getSecondThreshold() {
		return secondThreshold;
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		super.onDraw( canvas );
		if( animating ) {
			// Maps the plain square onto the interpolated corners. Four point pairs (8 >> 1) give
			// setPolyToPoly a full perspective transform.
			System.arraycopy( corners.startCorners, 0, srcPoints, 0, srcPoints.length );
			System.arraycopy( corners.currentCorners, 0, dstPoints, 0, srcPoints.length );
			matrix.setPolyToPoly( srcPoints, 0, dstPoints, 0, srcPoints.length >> 1 );
			canvas.concat( matrix );
		}

		// Alpha is forced to 196 of 255 on every draw, overriding any alpha given to
		// setFrameColor.
		framePaint.setAlpha( 196 );
		framePaint.setStrokeWidth( frameThickness );
		drawFrame( canvas, 0, 0, frameSize, framePaint );
	}

	/**
	 * Always takes the full size offered, whatever the spec mode.
	 */
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		int width = MeasureSpec.getSize( widthMeasureSpec );
		int height = MeasureSpec.getSize( heightMeasureSpec );
		setMeasuredDimension( width, height );
	}

	@Override
	protected void onSizeChanged( int width, int height, int oldw, int oldh ) {
		super.onSizeChanged( width, height, oldw, oldh );
		// Recentres with the new size, using the same arithmetic as centerFrame.
		frameLeft = getWidth() / 2 - frameSize / 2;
		frameTop = getHeight() / 2 - frameSize / 2;
	}

	@Override
	protected void onVisibilityChanged( View changedView, int visibility ) {
		super.onVisibilityChanged( changedView, visibility );
	}

	/**
	 * Setter for property 'angleLength'.
	 *
	 * @param angleLength
	 *            Value to set for property 'angleLength'.
	 */
	public void setAngleLength( int angleLength ) {
		// Once angleLength reaches half of frameSize, the clip bands become empty and the whole
		// square is drawn.
		this.angleLength = angleLength;
		invalidate();
	}

	/**
	 * Setter for property 'firstThreshold'.
	 *
	 * @param firstThreshold
	 *            Value to set for property 'firstThreshold'.
	 */
	public void setFirstThreshold( float firstThreshold ) {
		this.firstThreshold = firstThreshold;
	}

	/**
	 * Setter for property 'frameColor'.
	 *
	 * @param frameColor
	 *            Value to set for property 'frameColor'.
	 */
	public void setFrameColor( int frameColor ) {
		this.frameColor = frameColor;
		framePaint.setColor( frameColor );
		invalidate();
	}

	/**
	 * Setter for property 'frameSize'.
	 *
	 * @param sideSize
	 *            Value to set for property 'frameSize'.
	 */
	public void setFrameSize( int sideSize ) {
		// Recentres at once. Before the first layout getWidth is 0, and onSizeChanged recentres
		// later.
		this.frameSize = sideSize;
		centerFrame();
		invalidate();
	}

	/**
	 * Setter for property 'frameSpacing'.
	 *
	 * @param frameSpacing
	 *            Value to set for property 'frameSpacing'.
	 */
	public void setFrameSpacing( int frameSpacing ) {
		this.frameSpacing = frameSpacing;
		invalidate();
	}

	/**
	 * Setter for property 'frameThickness'.
	 *
	 * @param frameThickness
	 *            Value to set for property 'frameThickness'.
	 */
	public void setFrameThickness( int frameThickness ) {
		this.frameThickness = frameThickness;
		framePaint.setStrokeWidth( this.frameThickness );
		invalidate();
	}

	/**
	 * Setter for property 'inAnimationDuration'.
	 *
	 * @param inAnimationDuration
	 *            Value to set for property 'inAnimationDuration'.
	 */
	public void setInAnimationDuration( int inAnimationDuration ) {
		this.inAnimationDuration = inAnimationDuration;
	}

	/**
	 * Setter for property 'interpolator'.
	 *
	 * @param interpolator
	 *            Value to set for property 'interpolator'.
	 */
	public void setInterpolator( Interpolator interpolator ) {
		this.interpolator = interpolator;
	}

	/**
	 * Setter for property 'onSnapFinishedListener'.
	 *
	 * @param onSnapFinishedListener
	 *            Value to set for property 'onSnapFinishedListener'.
	 */
	public void setOnSnapFinishedListener( OnSnapFinishedListener onSnapFinishedListener ) {
		this.snapListener = onSnapFinishedListener;
	}

	/**
	 * Setter for property 'outAnimationDuration'.
	 *
	 * @param outAnimationDuration
	 *            Value to set for property 'outAnimationDuration'.
	 */
	public void setOutAnimationDuration( int outAnimationDuration ) {
		this.outAnimationDuration = outAnimationDuration;
	}

	/**
	 * Setter for property 'secondThreshold'.
	 *
	 * @param secondThreshold
	 *            Value to set for property 'secondThreshold'.
	 */
	public void setSecondThreshold( float secondThreshold ) {
		this.secondThreshold = secondThreshold;
	}
}
