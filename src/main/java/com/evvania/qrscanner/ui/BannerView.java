/*
 * A panel that slides vertically between Y positions computed in initPositions: collapsed with
 * only a strip showing at the top, expanded and centred on screen, or hidden fully above it. An
 * int state picks the target (0 before initPositions, 1 expanded, 2 collapsed, 3 hidden), and
 * every move goes through animateTo, which starts a SlideAnimation toward that state's Y. Callers
 * move the view with drag and then call settle to snap it back, while show, collapse and dismiss
 * change the state and animate. initPositions reads getHeight, so it needs a view that has been
 * laid out.
 */
package com.evvania.qrscanner.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrarex.qrscanner.R;
import com.evvania.analytics.FA;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppsFlyerHelper;
import unnamed.BannerAnimationCallback;

public class BannerView extends LinearLayout {

    /**
     * Y positions in pixels for the hidden, expanded and collapsed states; dragLimitY is the
     * exclusive upper bound on Y that drag accepts.
     */
    private float hiddenY;
    private float expandedY;
    private float collapsedY;
    private float dragLimitY;
    /**
     * Visible height of the collapsed banner; it stays 0 until initPositions runs, which is how
     * onLayout tells whether positions exist yet.
     */
    private int bannerPeek;
    private ImageView ellipsisView;
    private int screenHeight;
    private int state = 0; // not initialised yet
    /**
     * Divisor that turns travel distance into duration; the default 1 gives one millisecond per
     * pixel, and setSpeedPxPerMs never stores less than 3.
     */
    private int speedPxPerMs = 1;
    private int shiftThreshold;
    /**
     * Set by drag when the view actually moves and cleared by show, collapse or settle; the
     * compareAndSet in settle lets only one settle per drag start an animation.
     */
    private AtomicBoolean dragging = new AtomicBoolean(false);
    private String product;


    // For analytics
    private boolean userTriggered;
    private boolean analyticsFlag;
    private int analyticsCode;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.banner_layout, this);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // getSize is available from API 13, so older devices fall back to the deprecated
        // getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        } else {
            //noinspection deprecation
            screenHeight = display.getHeight();
        }

        ellipsisView = findViewById(R.id.banner_ellipsis);

        // Stays invisible until initPositions has placed it.
        setVisibility(View.INVISIBLE);
    }

    private void animateTo(BannerAnimationCallback callback) {
        // Example: with collapsedY -300 and a current Y of 200, the trip is 500 px, which takes
        // 500 ms at the default speed or 166 ms at speed 3 after integer division.
        int targetY = (int)(state == 1 ? expandedY : (state == 2 ? collapsedY : hiddenY));
        int duration = (int)Math.abs(targetY - getY()) / speedPxPerMs;
        startAnimation(new SlideAnimation(this, targetY, duration, callback));
    }

    public float drag(float delta) {
        // Moves outside the open range (collapsedY, dragLimitY) are ignored. Below expandedY a
        // downward delta is halved, so a delta of 10 moves only 5 px and the banner resists being
        // pulled past its expanded spot.
        float y = getY() + delta;
        if (y < dragLimitY && y > collapsedY) {
            if (y > expandedY && delta > 0)
                y -= (delta / 2);
            setY(y);
            dragging.set(true);
        }
        // Returns progress from hidden (0) to expanded (1), and it can exceed 1 past expanded; for
        // example, hiddenY -400, expandedY 600 and Y 100 give 0.5.
        return (getY() - hiddenY) / (expandedY - hiddenY);
    }

    public void initPositions(int threshold) {
        shiftThreshold = threshold;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes only the arrow drawable's bounds, so options.outHeight is filled in without
        // loading any pixels.
        BitmapFactory.decodeResource(getResources(), R.drawable.bannerdown, options);
        final int height = getHeight();

        // Example: a threshold of 20 and an arrow height of 10 give a 60 px peek, and collapsedY
        // for a 500 px view is then -440.
        bannerPeek = (int)(shiftThreshold + 4 * options.outHeight);

        // Set initial position
        collapsedY = -(height - bannerPeek);
        // Example: a screen height of 1900 and a view height of 500 give an expandedY of 700 and a
        // dragLimitY of 840.
        expandedY = (screenHeight - height) / 2;
        dragLimitY = 1.2f * expandedY;
        hiddenY = -height;

        setY(collapsedY);
        // Keeps any state already set by show or dismiss before initialisation; only an untouched
        // view starts out collapsed.
        if (state == 0)
            state = 2;
        setVisibility(View.VISIBLE);
    }

    public void collapse(BannerAnimationCallback callback) {
        // Does nothing when already collapsed or not yet initialised; the closing analytics fire
        // only when collapsing from expanded, not from hidden.
        if (state == 2 || state == 0) return;
        boolean mustTrack = (state == 1);
        state = 2;
        setArrowState(true);
        animateTo(callback);
        if (mustTrack) {
            FA.trackBannerClosed(userTriggered, analyticsFlag, analyticsCode, product);
        }
        dragging.set(false);
    }

    public void setArrowState(boolean hidden) {
        ellipsisView.setImageResource(hidden ? R.drawable.bannerdown : R.drawable.bannerup);
    }

    public void show(boolean flag, int code, BannerAnimationCallback callback) {
        analyticsFlag = flag;
        analyticsCode = code;
        // The analytics values are stored even when already expanded; userTriggered is reset for
        // each showing and later set by markUserTriggered before collapse reports it.
        if (state == 1) return;
        state = 1;
        userTriggered = false;
        setArrowState(false);
        animateTo(callback);
        dragging.set(false);
        AppsFlyerHelper.trackBanner(getContext(), product);
    }

    public boolean isExpanded() {
        return state == 1;
    }

    public void dismiss() {
        // State 3 targets hiddenY, with no callback and no analytics.
        if (state == 3) return;
        state = 3;
        animateTo(null);
    }

    public void settle() {
        if (state == 0) return;
        // Only the first settle after a drag animates, and only when no slide is already running,
        // returning the banner to its current state's position.
        if (dragging.compareAndSet(true, false)) {
            if (getAnimation() == null)
                animateTo(null);
        }
    }

    public void markUserTriggered() {
        userTriggered = true;
    }

    public int getShiftThreshold() {
        return shiftThreshold;
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Case when banner has been initialised (bannerPeek != 0) and the layout has been changed
        if (bannerPeek != 0) {
            // After initialisation, a new height recomputes collapsedY so the same bannerPeek
            // strip stays visible; animateTo then re-targets the current state using the new
            // value.
            float newCollapsedY = -((b - t) - bannerPeek);
            if (collapsedY != newCollapsedY) {
                collapsedY = newCollapsedY;
                animateTo(null);
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setSpeedPxPerMs(int val) {
        // Negative values count by their magnitude and anything below 3 becomes 3, which also
        // keeps the division in animateTo away from zero.
        speedPxPerMs = Math.max(3, Math.abs(val));
    }

    /**
     * Moves the view's Y from where it stood at construction to endY over the given duration.
     * OvershootInterpolator with tension 1 lets it pass the target slightly before returning, and
     * the callback, if one is given, runs when the animation ends.
     */
    public class SlideAnimation extends Animation {
        private View view;
        private float startY;
        private float deltaY;

        public SlideAnimation(View view, float endY, int duration, final BannerAnimationCallback callback) {
            this.view = view;
            this.startY = view.getY();
            this.deltaY = endY - startY;
            setDuration(duration);
            setInterpolator(new OvershootInterpolator(1.0f));
            setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (callback != null)
                        callback.onAnimationFinished();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Writes the real Y rather than a drawing transform, so getY follows the slide both
            // while and after it runs.
            view.setY(startY + deltaY * interpolatedTime);
        }
    }
}
