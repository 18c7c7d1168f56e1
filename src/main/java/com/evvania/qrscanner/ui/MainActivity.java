/*
 * Runs a full-screen camera scanner. The activity checks the camera permission, starts the preview
 * through CameraManager, and passes preview frames to FrameDecoder, which copies each frame and
 * runs barcode detection on one background thread. Hits are posted back to onBarcodeDecoded, which
 * stops the camera, maps the code's corners onto preview coordinates and animates the frame view
 * to them. When that animation ends, the text goes to QrContentRouter, or the unsupported-content
 * dialog is shown. Vertical drags on the root view move a banner panel, fading the camera and top
 * bar in or out, while the volatile scanning flag gates decoding, autofocus and result handling.
 */
package com.evvania.qrscanner.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TouchDelegate;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.agreements.Agreements;
import com.dorrarex.frw.FrwActivity;
import com.dorrarex.qrscanner.R;
import com.evvania.analytics.FA;
import com.evvania.qrscanner.CameraPreview;
import com.evvania.qrscanner.QRScannerApp;
import com.evvania.qrscanner.ui.widget.FrameView;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.AgreementsComponent;
import unnamed.AppComponent;
import unnamed.AppsFlyerHelper;
import unnamed.Barcode;
import unnamed.BarcodeCallback;
import unnamed.BannerAnimationCallback;
import unnamed.CameraManager;
import unnamed.Detector;
import unnamed.Detectors;
import unnamed.DismissCallback;
import unnamed.FrameImage;
import unnamed.ImageMetadata;
import unnamed.PreviewPayload;
import unnamed.PreviewStore;
import unnamed.QrContentRouter;
import unnamed.RateUsDialogHelper;
import unnamed.UpsellManager;

/**
 * Besides being the screen, the activity is its own camera listener (onPreviewStarted, onFailed,
 * onStopped), barcode sink (onBarcodeDecoded) and dismiss callback (execute), so the camera,
 * decoder and dialog helpers all call back into this one instance.
 */
public class MainActivity extends AppCompatActivity implements
        View.OnTouchListener,
        DismissCallback,
        BarcodeCallback,
        CameraManager.CameraListener {
    static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Model check read once at class load; when true, getPhotoRotation gives 270 instead of 90 and
     * FrameDecoder.toOrientation adds 180 degrees to the frame rotation.
     */
    static final boolean isNexus5X = "Nexus 5X".equalsIgnoreCase(Build.MODEL);

    /**
     * Static, so it is shared by every instance of this activity; onPause sets it and onResume
     * clears it, and startCamera does nothing while it is set, which stops dialog and banner
     * callbacks from reopening the camera after a pause.
     */
    private static boolean paused;
    private CameraPreview cameraPreview;
    /**
     * Size in pixels the preview view is laid out at, set in onPreviewStarted; onBarcodeDecoded
     * also uses it to scale corner points from bitmap space to screen space.
     */
    int previewWidth;
    int previewHeight;
    private VelocityTracker velocityTracker;
    /**
     * Pointer id followed by handleTouch; -1 means no pointer is tracked and is restored on
     * ACTION_UP and ACTION_CANCEL.
     */
    private int activePointerId = -1;
    /**
     * Y where the current gesture began; handleTouch compares it with twice the toolbar height to
     * decide whether a drag on a collapsed banner counts.
     */
    private float touchStartY;
    /**
     * Y of the last handled move, used for per-move drag deltas and, on release, for the total
     * displacement from touchStartY.
     */
    private float touchLastY;
    private BannerView bannerView;
    private Toolbar toolbar;
    private View noPermissionsView;
    /**
     * Set from the last permission result so startCamera does not reopen the system dialog right
     * after a refusal.
     */
    private boolean cameraRefused;
    private TextView bannerText1;
    private TextView bannerText2;
    private ImageView bannerImage;
    private Button bannerButton;
    /**
     * Both handlers are created during field initialisation, so they post to the looper of the
     * thread that builds the activity.
     */
    private Handler frameHandler = new Handler();
    private Handler autoFocusHandler = new Handler();
    private FrameLayout cameraContainer;
    /**
     * Volatile because it is read in the preview callback and in autofocus and decode callbacks as
     * well as in UI code; onBarcodeDecoded clears it so only the first result of a scan is
     * handled.
     */
    private volatile boolean scanning = true;
    private CameraManager cameraManager;
    /**
     * Created lazily once by showUnsupportedDialog and reused for every later unsupported code.
     */
    private AlertDialog unsupportedDialog;
    private boolean flashOn = false;
    private boolean flashSupported;
    private Vibrator vibrator;
    private SoundPool soundPool;
    private int clickSoundId;
    /**
     * Set by the SoundPool load listener; until then playShutterSound stays silent.
     */
    private boolean soundLoaded;
    private long lastTapTime;
    /**
     * Guards showTopBar and hideTopBar so their slide animations start only when the state
     * actually changes.
     */
    private boolean topBarHidden;
    /**
     * Mirrors the stored "user_opens_banner" flag; while true, onResume never opens the banner by
     * itself.
     */
    private boolean userOpenedBanner;
    /**
     * Set when a code is decoded and cleared at the end of onResume, which uses it to decide on
     * the banner and the rate dialog after returning from the content screen.
     */
    private boolean codeScanned;
    /**
     * Set when onCreate returns early to force portrait; onResume and onPause then skip their work
     * because no views were initialised.
     */
    private boolean wrongOrientation;
    /**
     * Tracks whether the camera container is faded in; the tutorial and history buttons only react
     * while it is true, that is, while the banner does not cover the camera.
     */
    private boolean cameraVisible = true;
    private LinearLayout topBar;
    private TextView viewfinderText;
    private ImageView tutorialButton;
    private FrameView frameView;
    /**
     * Codes handled by this instance only, unlike the persisted "scanned_code_count".
     */
    private int scanCount;
    private ImageView cameraShot;
    private SharedPreferences prefs;

    /**
     * Returns a rotated copy, retrying once after System.gc if memory runs out: retries starts at
     * 2, the first failure makes it 1 and loops, a second failure makes it 0 and leaves the loop
     * with null, which the caller checks.
     */
    static Bitmap rotateBitmap(Bitmap image, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotated = null;
        int retries = 2;
        do {
            try {
                rotated = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, false);
            } catch (OutOfMemoryError e) {
                System.gc();
            }
        } while (rotated == null && --retries > 0);
        return rotated;
    }

    /**
     * Posted to the parent so the hit rect is read after layout; the rect grows by half the view's
     * width on every side, so a 48 by 48 button gets a 96 by 96 touch area. The delegate replaces
     * any other touch delegate on the parent.
     */
    private void enlargeTouchArea(final View view) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                int delta = view.getWidth() / 2;
                bounds.top -= delta;
                bounds.left -= delta;
                bounds.bottom += delta;
                bounds.right += delta;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * Starting the preview needs the surface; if it is not ready yet, the runnable is left with
     * the preview view to run once the surface appears.
     */
    private void runWhenCameraReady(Runnable runnable) {
        if (cameraPreview.isSurfaceReady()) {
            runnable.run();
        } else {
            cameraPreview.setOnSurfaceAvailableAction(runnable);
        }
    }

    /**
     * Called with false from user gestures (release after a drag, fling, ellipsis tap) and with
     * true from the delayed auto-open in onResume; only the false case records that the user
     * opened the banner.
     */
    private void setBannerExpanded(boolean expanded) {
        if (!expanded) {
            markUserOpenedBanner();
        }
        // A collapsed banner is shown and scanning stops once its animation ends; an already
        // expanded banner is only settled back into place. The top bar hides in both cases.
        if (!bannerView.isExpanded()) {
            bannerView.show(expanded, scanCount, new BannerAnimationCallback() {
                @Override
                public void onAnimationFinished() {
                    stopScanning();
                }
            });
        } else {
            bannerView.settle();
        }
        hideTopBar();
    }

    /**
     * Returning early when the state is unchanged matters because handleTouch calls this on every
     * move event; without it the fade would restart on each event.
     */
    private void fadeCameraView(boolean show) {
        if (show == cameraVisible) {
            return;
        }
        Animation animation;
        int duration;
        if (show) {
            animation = new AlphaAnimation(0.0f, 1.0f);
            duration = 300;
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
            duration = 500;
        }
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(duration);
        // fillAfter keeps the final alpha after the animation ends; the container's alpha property
        // itself is set separately in startCamera.
        animation.setFillAfter(true);
        cameraContainer.startAnimation(animation);
        // Hiding the camera also stops decoding and showing it resumes decoding, so these two
        // flags always change together here.
        scanning = cameraVisible = show;
    }

    private void playShutterSound() {
        AudioManager mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Plays at the music stream's current fraction of its maximum, for example 7 of 15 gives
        // about 0.47 on both channels.
        float volume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC) /
                mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (soundLoaded) {
            soundPool.play(clickSoundId, volume, volume, 1, 0, 1f);
        }
    }

    /**
     * Degrees used to turn a landscape frame bitmap upright for the frozen camera shot.
     */
    private static int getPhotoRotation() {
        return isNexus5X ? 270 : 90;
    }

    private void hideTopBar() {
        if (topBarHidden) {
            return;
        }
        topBarHidden = true;
        // This is a view animation, so only the drawing moves up by the bar's height; fillAfter
        // keeps it drawn there while the view's real position is unchanged.
        TranslateAnimation animate = new TranslateAnimation(0,
                0,
                topBar.getY(),
                -topBar.getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        topBar.startAnimation(animate);
    }

    /**
     * Top bar and camera come back first; the camera is restarted and scanning resumed only after
     * the collapse animation, unless the banner state is 2, in which case the banner is only
     * settled.
     */
    private void closeBanner() {
        showTopBar();
        fadeCameraView(true);
        if (bannerView.getState() != 2) {
            bannerView.collapse(new BannerAnimationCallback() {
                @Override
                public void onAnimationFinished() {
                    startCamera();
                    resumeScanning();
                }
            });
        } else {
            bannerView.settle();
        }
    }

    private void stopScanning() {
        // The torch is marked off with its icon reset so the toolbar matches a camera that
        // onPreviewStarted will start with the torch off.
        if (flashSupported) {
            flashOn = false;
            toolbar.getMenu().getItem(0).setIcon(R.drawable.flash1);
        }
        cameraManager.stopCamera(this);
        scanning = false;
        fadeCameraView(false);
    }

    private void resumeScanning() {
        scanning = true;
    }

    /**
     * Guard order: nothing happens while the activity is paused or while a preview is already
     * running, so repeated calls from callbacks are harmless.
     */
    private void startCamera() {
        if (paused) {
            return;
        }
        if (cameraManager.isPreviewing()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The stored "camera_allowed" flag records the last seen permission state, so
            // FA.reportCameraPermission runs only when that state changes; the opposite defaults
            // make the first denial and the first grant each count once.
            if (prefs.getBoolean("camera_allowed", true)) {
                FA.reportCameraPermission(false);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("camera_allowed", false);
                editor.commit();
            }
            // Without permission the camera container becomes fully transparent and the
            // no-permission view, whose button opens the app's settings page, is shown instead.
            cameraContainer.setAlpha(0f);
            noPermissionsView.setVisibility(View.VISIBLE);
            // The system dialog is requested only when no rationale is needed and the user has not
            // refused it on this screen; otherwise only the no-permission view is shown. Request
            // code 42 is matched in onRequestPermissionsResult.
            if (!cameraRefused && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                //Request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        42);
            }
        } else {
            if (!prefs.getBoolean("camera_allowed", false)) {
                FA.reportCameraPermission(true);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("camera_allowed", true);
                editor.commit();
            }
            cameraContainer.setAlpha(1.0f);
            noPermissionsView.setVisibility(View.INVISIBLE);
            // The display rotation is read when the preview actually starts, which may be after
            // the surface has become ready, not when startCamera was called.
            runWhenCameraReady(new Runnable() {
                @Override
                public void run() {
                    cameraManager.startPreview(
                            cameraPreview.getHolder(),
                            getWindowManager().getDefaultDisplay().getRotation(),
                            previewCallback,
                            MainActivity.this);
                }
            });
        }
        // Both branches end by fading the camera in and hiding the frozen shot of the last decoded
        // code.
        fadeCameraView(true);
        cameraShot.setVisibility(View.GONE);
    }

    private void showTopBar() {
        if (!topBarHidden) {
            return;
        }
        topBarHidden = false;
        TranslateAnimation animate = new TranslateAnimation(0, 0, topBar.getY(), 0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        topBar.startAnimation(animate);
    }

    /**
     * Falls back to display metrics when the preview has not been measured yet, since a zero size
     * would give a zero frame.
     */
    private void updateFrameSize() {
        int viewHeight = cameraPreview.getHeight();
        int viewWidth = cameraPreview.getWidth();
        if (viewWidth == 0 || viewHeight == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            viewHeight = metrics.heightPixels;
            viewWidth = metrics.widthPixels;
        }

        // The square frame is 60 percent of the view width and the hint text sits at its bottom
        // edge when centred: width 1080 and height 1920 give a 648 px frame and text at 960 + 324
        // = 1284.
        int frameSize = (int) (viewWidth * 0.6f);
        frameView.setFrameSize(frameSize);
        viewfinderText.setY(viewHeight / 2 + frameSize / 2);
    }

    private void dismissErrorDialog() {
        if (unsupportedDialog != null && unsupportedDialog.isShowing()) {
            unsupportedDialog.dismiss();
        }
    }

    /**
     * Returns false and consumes nothing; touches are handled by the root view's listener through
     * handleTouch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onBarcodeDecoded(Bitmap bitmap, final Point[] points, final String text) {
        // The camera stops on every decoded result, but the rest runs only while scanning is true,
        // so a second code from the same or a later frame is ignored.
        cameraManager.stopCamera(this);
        if (scanning) {
            scanning = false;
            codeScanned = true;
            if (prefs.getBoolean("settings_vibrate_key", true)) {
                try {
                    // A 200 ms vibration when enabled (default on); a SecurityException from the
                    // vibrator is swallowed so the scan still completes.
                    vibrator.vibrate(200);
                } catch (SecurityException ignored) {
                }
            }
            if (prefs.getBoolean("settings_sounds_key", false)) {
                playShutterSound();
            }

            int left;
            int right;
            int top;
            int bottom;
            float kx;
            float ky;
            // A bitmap wider than tall is taken as a landscape frame shown in portrait, so a point
            // maps to x = height - y and y = x. In that case left and top take the larger and
            // right and bottom the smaller of their corner pair; the upright case below takes the
            // outer extremes instead.
            boolean rotated = bitmap.getHeight() < bitmap.getWidth();
            if (rotated) {
                left = Math.max(bitmap.getHeight() - points[0].y, bitmap.getHeight() - points[1].y);
                right = Math.min(bitmap.getHeight() - points[2].y, bitmap.getHeight() - points[3].y);
                top = Math.max(points[1].x, points[2].x);
                bottom = Math.min(points[0].x, points[3].x);

                // Scale factors from bitmap to preview pixels: a 1280 by 720 frame on a 1080 by
                // 1920 preview gives kx = 1080 / 720 = 1.5 and ky = 1920 / 1280 = 1.5, so a corner
                // at y = 200 gives left 720 - 200 = 520, drawn at 780.
                kx = (float) previewWidth / bitmap.getHeight();
                ky = (float) previewHeight / bitmap.getWidth();
            } else {
                left = Math.min(points[0].x, points[3].x);
                right = Math.max(points[1].x, points[2].x);
                top = Math.min(points[0].y, points[1].y);
                bottom = Math.max(points[2].y, points[3].y);

                kx = (float) previewWidth / bitmap.getWidth();
                ky = (float) previewHeight / bitmap.getHeight();
            }

            // Four corners as x, y pairs in the order top-left, top-right, bottom-left,
            // bottom-right, each truncated to whole pixels.
            float[] pData = {
                    (int) (left * kx), (int) (top * ky),
                    (int) (right * kx), (int) (top * ky),
                    (int) (left * kx), (int) (bottom * ky),
                    (int) (right * kx), (int) (bottom * ky)
            };

            final int finalLeft = left;
            final int finalTop = top;
            final int finalRight = right;
            final int finalBottom = bottom;
            // The shot is shown only if rotation succeeded; a null from rotateBitmap leaves the
            // shot view as it was.
            Bitmap cameraShotBitmap = rotated ? rotateBitmap(bitmap, getPhotoRotation()) : bitmap;
            if (cameraShotBitmap != null) {
                cameraShot.setImageBitmap(cameraShotBitmap);
                cameraShot.setVisibility(View.VISIBLE);
            }
            // Runs after the frame has snapped to the code. The payload keeps the bounds in bitmap
            // coordinates, not scaled ones, along with the preview size and the two snap values,
            // under "preview_data" for whatever screen opens next.
            frameView.setOnSnapFinishedListener((lineThickness, angleLength) -> {
                PreviewPayload p = new PreviewPayload();
                p.right = finalRight;
                p.left = finalLeft;
                p.bottom = finalBottom;
                p.top = finalTop;
                p.snapX = lineThickness;
                p.snapY = angleLength;
                p.previewWidth = previewWidth;
                p.previewHeight = previewHeight;
                PreviewStore.put("preview_data", p);
                if (QrContentRouter.openContent(MainActivity.this, text, QRScannerApp.getInstance().isNetworkConnected())) {
                    hideTopBar();
                    bannerView.dismiss();
                } else {
                    // When the router cannot open the text, the stored payload is dropped and the
                    // camera stays stopped until the dialog's dismiss listener restarts it.
                    PreviewStore.remove("preview_data");
                    stopScanning();
                    showUnsupportedDialog();
                    frameView.stopAnimation();
                }
                // Both counters grow whether or not the content opened; scanCount drives the rate
                // dialog in onResume, and the stored count drives the banner trigger and the first
                // and tenth code tracking calls.
                scanCount++;
                int prevScannedCodeCount = prefs.getInt("scanned_code_count", 0);
                prevScannedCodeCount += 1;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("scanned_code_count", prevScannedCodeCount);
                editor.apply();
                if (prevScannedCodeCount == 1) {
                    // Inside a lambda, this still means the activity, so the tracking helper gets
                    // the activity as its argument.
                    AppsFlyerHelper.trackFirstQrCode(this);
                } else if (prevScannedCodeCount == 10) {
                    AppsFlyerHelper.trackTenthQrCode(this);
                }
            });
            frameView.animateToCorners(pData);
        }
    }

    @Override
    public void onPreviewStarted(Camera.Size size) {
        // Camera sizes are landscape, so height over width is the preview's portrait aspect; the
        // code below scales the preview to cover the whole display and lets it overflow on one
        // side.
        float aspect = (float) size.height / size.width;
        Display display = this.getWindowManager().getDefaultDisplay();
        // Trace: a 1920 by 1080 preview has aspect 0.5625; on a 1080 by 2160 display 0.5 is less
        // than that, so the width becomes round(2160 times 0.5625) = 1215 and the height 2160,
        // overflowing by 135 px. On a 1080 by 1920 display the else branch gives exactly 1080 by
        // 1920.
        if (((double) display.getWidth()) / display.getHeight() < aspect) {
            previewWidth = Math.round(display.getHeight() * aspect);
            previewHeight = display.getHeight();
            if (previewWidth < display.getWidth()) {
                // Compound assignment truncates the scaled double back to int.
                previewHeight *= ((double) (display.getWidth())) / previewWidth;
                previewWidth = display.getWidth();
            }
        } else {
            previewWidth = display.getWidth();
            previewHeight = Math.round(display.getWidth() / aspect);
            if (previewHeight < display.getHeight()) {
                previewWidth *= ((double) (display.getHeight())) / previewHeight;
                previewHeight = display.getHeight();
            }
        }
        // Layout changes are posted to the preview view's queue; the autofocus loop starts 500 ms
        // later and continues through autoFocusCallback.
        cameraPreview.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(previewWidth, previewHeight);
                cameraPreview.setLayoutParams(params);
                cameraShot.setLayoutParams(params);
                if (cameraManager.isAutoFocusSupported()) {
                    autoFocusHandler.postDelayed(autoFocusRunnable, 500);
                }
            }
        });
        if (flashSupported) {
            cameraManager.setTorch(false);
        }
    }

    @Override
    public void onFailed() {
        // No dialog once the activity is finishing, and a BadTokenException, thrown when the
        // window is already gone, is ignored for the same reason.
        if (isFinishing()) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog dialog = builder
                    .setTitle(R.string.dialog_camera_error_title)
                    .setMessage(R.string.dialog_camera_error_messsage)
                    .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            MainActivity.this.finish();
                        }
                    })
                    .create();
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    @Override
    public void onStopped() {
    }

    /**
     * Restores the scanning screen in full: camera, top bar, scanning flag and a collapsed banner.
     */
    @Override
    public void execute() {
        startCamera();
        showTopBar();
        resumeScanning();
        bannerView.collapse(null);
    }

    /**
     * Always returns true, so the root view consumes every event it receives; an
     * IllegalArgumentException from an out-of-range pointer index or a NullPointerException ends
     * the event early instead of crashing.
     */
    public boolean handleTouch(MotionEvent event) {
        try {
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {

                // A new gesture records its start point and pointer, and reuses the velocity
                // tracker after clearing it.
                case MotionEvent.ACTION_DOWN: {
                    touchStartY = touchLastY = event.getY();
                    activePointerId = event.getPointerId(0);
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    if (velocityTracker == null) break;

                    velocityTracker.addMovement(event);
                    // Units of 1 give velocity in pixels per millisecond, which the banner
                    // receives and which ACTION_UP later compares with 2.
                    velocityTracker.computeCurrentVelocity(1);
                    int speed = (int) velocityTracker.getYVelocity();
                    bannerView.setSpeedPxPerMs(speed);

                    // Find the index of the active pointer
                    //   and fetch its position
                    final int pointerIndex = event.findPointerIndex(
                            activePointerId);
                    if (pointerIndex < 0) break;
                    final float y = event.getY(pointerIndex);
                    final float delta = y - touchLastY;
                    // While the banner is collapsed, only drags that start within twice the
                    // toolbar height from the top count; with a 56 px toolbar that is the top 112
                    // px.
                    if (!bannerView.isExpanded() && (touchStartY > toolbar.getHeight() * 2)) {
                        break;
                    }
                    // drag returns the visible fraction of the banner; above 0.1 the top bar hides
                    // and the camera fades out, and at or below 0.1 both come back.
                    float visibleBannerPercent = bannerView.drag(delta);

                    if (visibleBannerPercent > 0.1) {
                        hideTopBar();
                        fadeCameraView(false);
                    } else if (visibleBannerPercent < 0.6) {

                        showTopBar();
                        fadeCameraView(true);
                    }
                    // Updated only for moves that reached the banner, so ignored moves do not
                    // count toward the release displacement.
                    touchLastY = y;

                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // Extracts which pointer went up; if it was the followed one, the gesture
                    // carries on with the other of the first two pointers.
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up.
                        // Choose a new active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        touchLastY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                }

                case MotionEvent.ACTION_UP:
                    activePointerId = -1;
                    if (velocityTracker != null) {
                        // Only gestures that could have moved the banner are resolved on release,
                        // using the velocity computed at the last move.
                        if (bannerView.isExpanded() || (touchStartY <= toolbar.getHeight() * 2)) {
                            int shiftThreshold = bannerView.getShiftThreshold();
                            float v = velocityTracker.getYVelocity();
                            // A fling faster than 2 px per ms decides by direction alone: down
                            // opens, up closes. Slower releases compare the displacement with the
                            // shift threshold, so with threshold 56 a drag from 40 to 130 (+90)
                            // opens and anything within plus or minus 56 settles back.
                            if (Math.abs(v) > 2) {
                                if (v > 0) {
                                    setBannerExpanded(false);
                                } else {
                                    closeBanner();
                                }
                            } else {
                                if (touchLastY - touchStartY < -shiftThreshold) {
                                    closeBanner();
                                } else if (touchLastY - touchStartY > shiftThreshold) {
                                    setBannerExpanded(false);
                                } else {
                                    // No decision was made, so the banner settles into its current
                                    // state and the camera and top bar are set to match it.
                                    bannerView.settle();
                                    if (bannerView.isExpanded()) {
                                        fadeCameraView(false);
                                        hideTopBar();
                                    } else {
                                        showTopBar();
                                        fadeCameraView(true);
                                    }
                                }
                            }
                        }
                    }

                    break;

                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = -1;
                    break;
                }
            }
        } catch (IllegalArgumentException e) {
        } catch (NullPointerException e) {
        }
        return true;
    }

    /**
     * Has a side effect: the current version code is stored, so this returns true on the first run
     * or after a version change and false on later calls; a failed package lookup also gives
     * false.
     */
    public boolean hasVersionChanged() {
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int currentVersionCode = pInfo.versionCode;
            int oldVersionCode = prefs.getInt("app_version", -1);
            if (oldVersionCode == -1 || oldVersionCode != currentVersionCode) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("app_version", currentVersionCode);
                editor.apply();
                return true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Runs at most once per instance; the persisted flag keeps onResume from ever opening the
     * banner by itself.
     */
    void markUserOpenedBanner() {
        if (userOpenedBanner) {
            return;
        }

        userOpenedBanner = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("user_opens_banner", true);
        editor.apply();
    }

    void showUnsupportedDialog() {
        if (isFinishing()) {
            return;
        }
        try {
            // Built once; the OK button dismisses, and the dismiss listener below also runs for
            // back, outside touches and dismissErrorDialog, so every way out restarts the camera,
            // top bar and scanning.
            if (unsupportedDialog == null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage(getResources().getString(R.string.content_unsupported))
                        .setTitle(getResources().getString(R.string.content_unsupported_title));
                unsupportedDialog = dialog.create();
                unsupportedDialog.setButton(getResources().getString(R.string.button_ok).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unsupportedDialog.dismiss();
                    }
                });
                unsupportedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        startCamera();
                        showTopBar();
                        resumeScanning();
                    }
                });
            }
            unsupportedDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    /**
     * Combines the display rotation with the current width and height so devices whose natural
     * orientation is landscape map correctly; for example, ROTATION_90 with a tall display gives
     * reverse portrait, and ROTATION_0 falls through to the size test at the end.
     */
    public int getScreenOrientation() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90 :
                if (metrics.widthPixels > metrics.heightPixels) {
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
            case Surface.ROTATION_270:
                if (metrics.widthPixels > metrics.heightPixels) {
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else {
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            case Surface.ROTATION_180:
                if (metrics.heightPixels > metrics.widthPixels) {
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else {
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
        }

        if (metrics.heightPixels > metrics.widthPixels) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open banner first and only leaves the screen when the banner is
        // collapsed.
        if (bannerView != null && bannerView.isExpanded()) {
            closeBanner();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int screenOrientation = getScreenOrientation();
        // When the screen is not in portrait, portrait is requested and setup stops here;
        // wrongOrientation then makes onResume and onPause skip their work on this instance.
        if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            wrongOrientation = true;
            return;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = AppComponent.getInstance().getPreferences();

        Agreements agreements = AgreementsComponent.create().agreements();
        boolean acceptedLicense = agreements.isAccepted();

        // Until the agreements are accepted, the first-run activity is opened and this one
        // finishes before any view or camera setup.
        if (!acceptedLicense) {
            Intent intent = new Intent(this, FrwActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // After an install or upgrade the banner flag and scanned-code count start over, and the
        // rate-dialog state is reset.
        boolean isUpgrade = hasVersionChanged();
        if (isUpgrade) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("user_opens_banner", false);
            editor.putInt("scanned_code_count", 0);
            if (agreements.isAccepted()) {
                RateUsDialogHelper.getInstance().resetState();
            }
            editor.apply();
        }

        Locale.getDefault().getLanguage();

        // Read after the possible reset above, so an upgrade allows the banner to open by itself
        // again.
        userOpenedBanner = prefs.getBoolean("user_opens_banner", false);

        setContentView(R.layout.activity_main);
        cameraManager = new CameraManager(this);
        topBar = findViewById(R.id.main_topbar);
        // Flash support must be known before the menu is set up; getItem(0) is treated as the
        // flash item everywhere in this class.
        flashSupported = cameraManager.hasFlash();
        toolbar = findViewById(R.id.main_toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_flash:
                        if (flashSupported) {
                            flashOn = !flashOn;
                            cameraManager.setTorch(flashOn);
                            toolbar.getMenu().getItem(0).setIcon(
                                    flashOn ? R.drawable.flash3 : R.drawable.flash1);
                            FA.reportFlash(flashOn);
                        }
                        return true;
                    case R.id.action_settings:
                        Intent intent = new Intent(MainActivity.this, PrefsActivity.class);
                        MainActivity.this.startActivity(intent);
                        return true;
                    default:
                        return false;
                }
            }
        });
        toolbar.inflateMenu(R.menu.main);
        toolbar.setTitle(R.string.app_name);
        if (!flashSupported) {
            toolbar.getMenu().getItem(0).setIcon(R.drawable.flash2);
            toolbar.getMenu().getItem(0).setEnabled(false);
            toolbar.getMenu().getItem(0).setVisible(false);
        }

        cameraContainer = findViewById(R.id.camera_view_stuff);
        noPermissionsView = findViewById(R.id.no_camera_permissions_stuff);
        bannerButton = findViewById(R.id.btn_banner);
        bannerText1 = findViewById(R.id.banner_text_1);
        bannerText2 = findViewById(R.id.banner_text_2);
        bannerImage = findViewById(R.id.banner_image);
        cameraPreview = findViewById(R.id.camera_preview);

        // Posted so the frame is sized after the first layout, when the preview has real
        // dimensions.
        cameraPreview.post(new Runnable() {
            @Override
            public void run() {
                updateFrameSize();
            }
        });

        frameView = findViewById(R.id.code_border);
        bannerView = findViewById(R.id.banner_panel);

        cameraPreview.setup();
        viewfinderText = findViewById(R.id.camera_viewfinder_text);

        tutorialButton = findViewById(R.id.btn_tutorial);
        enlargeTouchArea(tutorialButton);
        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tutorial opens only while the camera is visible, and scanning stops so no
                // code is handled behind it.
                if (cameraVisible) {
                    Intent i = new Intent(MainActivity.this, TutorialActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    MainActivity.this.startActivity(i);
                    stopScanning();
                }
            }
        });

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Up to 10 streams on the music stream; the click sound loads asynchronously and
        // soundLoaded turns true when loading completes.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundLoaded = true;
            }
        });
        clickSoundId = soundPool.load(this, R.raw.camera_click, 1);

        RateUsDialogHelper.getInstance().init(this, this);

        // Volume keys then control the music stream the shutter click plays on.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        cameraShot = findViewById(R.id.camera_shot);

        TextView historyButton = findViewById(R.id.btn_history);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameraVisible) {
                    Intent i = new Intent(MainActivity.this, HistoryActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivity(i);
                }
            }
        });

        Button btnNoCameraPermissions = findViewById(R.id.btn_no_camera_permissions);
        btnNoCameraPermissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's system settings page, where the camera permission can be
                // granted after a refusal.
                MainActivity.this.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName())));
            }
        });

        ImageView ellipsis = findViewById(R.id.banner_ellipsis);
        ellipsis.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only DOWN, which records the time, and UP reach the tap check below; other
                // actions return at once. The listener always returns false, so the ellipsis never
                // consumes the event.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTapTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        return false;
                }
                if (System.currentTimeMillis() - lastTapTime < 200L) {
                    if (bannerView.isExpanded()) {
                        closeBanner();
                    } else {
                        setBannerExpanded(false);
                    }
                }
                return false;
            }
        });

        // From API 19 on, touches are dropped while another window covers this one; all other
        // touches go to handleTouch.
        getWindow().getDecorView().getRootView().setFilterTouchesWhenObscured(Build.VERSION.SDK_INT >= 19);
        getWindow().getDecorView().getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The null checks are needed because onCreate can return before cameraManager and
        // soundPool are created.
        super.onDestroy();

        if (cameraManager != null) {
            cameraManager.stopPreview();
        }
        if (soundPool != null) {
            soundPool.release();
        }

        autoFocusHandler.removeCallbacks(autoFocusRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The redraw loop is removed before the orientation check because onResume may have posted
        // it.
        frameHandler.removeCallbacks(invalidateRunnable);
        Log.d(TAG, "onPause() called");

        if (wrongOrientation) {
            return;
        }

        // Marking paused before stopping keeps later callbacks, such as dialog dismissals, from
        // restarting the camera until onResume.
        paused = true;
        stopScanning();
        Log.d(TAG, "onPause() finished");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (42 == requestCode) {
            if (permissions != null && grantResults != null) {
                // Only the first CAMERA entry in the result arrays is used.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];

                    if (Manifest.permission.CAMERA.equals(permission)) {
                        // A refusal is not asked again here: after "don't ask again" it comes
                        // back at once. startCamera re-checks the permission itself, so it is
                        // called whether or not the permission was granted.
                        cameraRefused = grantResults[i] != PackageManager.PERMISSION_GRANTED;
                        startCamera();
                        return;
                    }
                }
            }
        }
    }

    // Redraws the tutorial button every 100 ms while the activity is resumed
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            tutorialButton.invalidate();
            // Reposts itself, so it keeps running until onPause removes it.
            frameHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        if (wrongOrientation) {
            return;
        }

        // The redraw loop runs only on API 24 and above, starting 150 ms after resume.
        if (Build.VERSION.SDK_INT >= 24) {
            frameHandler.postDelayed(invalidateRunnable, 150);
        }

        UpsellManager.getInstance().refresh(new UpsellManager.UpdateCallback() {
            @Override
            public void onRefreshed() {
                final UpsellManager.Banner banner = UpsellManager.getInstance().getBannerToShow();
                // The refresh callback's thread is not fixed here, so all view updates go through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerText1.setText(banner.titleRes);
                        bannerText2.setText(banner.messageRes);

                        // Titles or messages longer than 70 characters get four minimum lines, and
                        // on screens 800 px high or less also smaller text; shorter ones get three
                        // lines.
                        if (getResources().getString(banner.titleRes).length() > 70
                                || getResources().getString(banner.messageRes).length() > 70) {
                            bannerText1.setMinLines(4);
                            bannerText2.setMinLines(4);
                            int height;
                            if (Build.VERSION.SDK_INT >= 13) {
                                Point size = new Point();
                                getWindowManager().getDefaultDisplay().getSize(size);
                                height = size.y;
                            } else {
                                height = getWindowManager().getDefaultDisplay().getHeight();
                            }
                            if (height <= 800) {
                                bannerText1.setTextSize(16f);
                                bannerText2.setTextSize(14f);
                            }
                        } else {
                            bannerText1.setMinLines(3);
                            bannerText2.setMinLines(3);
                        }
                        bannerImage.setImageResource(banner.imageRes);

                        bannerView.setProduct(banner.getProductName());

                        bannerButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicks count only while the banner is expanded; errors from
                                // resolving or opening the banner's URL go to
                                // UpsellManager.showError.
                                if (!bannerView.isExpanded()) {
                                    return;
                                }
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        markUserOpenedBanner();
                                        bannerView.markUserTriggered();
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.resolveUrl()));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            UpsellManager.showError(MainActivity.this, e);
                                        }
                                    }
                                }).start();
                            }
                        });
                    }
                });
            }
        });

        // A zero shift threshold means banner positions are not set yet; the post waits for the
        // toolbar to be measured and uses its height.
        if (bannerView.getShiftThreshold() == 0) {
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    int height = toolbar.getHeight();
                    if (bannerView.getShiftThreshold() != height) {
                        bannerView.initPositions(height);
                    }
                }
            });
        }
        bannerView.collapse(null);
        // Must be cleared before startCamera below, which does nothing while paused is set.
        paused = false;
        RateUsDialogHelper.getInstance().dismissDialog();

        // Dismissing a showing unsupported dialog also runs its dismiss listener, which restarts
        // the camera.
        dismissErrorDialog();

        // The banner opens by itself only when returning after a scan, with the stored count at
        // exactly 3 or 10, and if the user never opened it, for example on the third code of a
        // fresh install.
        int scannedCodeCount = prefs.getInt("scanned_code_count", 0);
        boolean isScannedCodeCountTriggered = (scannedCodeCount == 3 || scannedCodeCount == 10);
        boolean showBannerOnStart = codeScanned && isScannedCodeCountTriggered && !userOpenedBanner;
        boolean showRate = true;
        // A due rate dialog is put off to next time when the banner is about to open; otherwise it
        // is shown, the banner dismissed, and the camera left stopped behind the dialog.
        if (codeScanned && scanCount > 0) {
            if (RateUsDialogHelper.getInstance().shouldShowRateDialog()) {
                if (showBannerOnStart) {
                    RateUsDialogHelper.getInstance().enableShowNextTime();
                } else {
                    RateUsDialogHelper.getInstance().showDialog();
                    bannerView.dismiss();
                    showRate = false;
                }
            }
        }

        if (showRate) {
            startCamera();
            showTopBar();
        }

        frameView.stopAnimation();

        QRScannerApp.getInstance().scheduleKsnUpdate();

        if (showBannerOnStart) {
            // The banner opens 200 ms later unless its state is already 1; scanning resumes in
            // either branch.
            frameHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bannerView.getState() != 1) {
                        setBannerExpanded(true);
                    }
                    resumeScanning();
                }
            }, 200);
        } else {
            resumeScanning();
        }
        // Cleared so that returning without a new scan triggers neither the banner nor the rate
        // dialog.
        codeScanned = false;
        if (flashSupported) {
            flashOn = false;
            toolbar.getMenu().getItem(0).setIcon(R.drawable.flash1);
        }
    }

    private Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // Focus is requested only while scanning with a running preview; when it is skipped,
            // the loop ends until onPreviewStarted starts it again.
            if (scanning && cameraManager.isPreviewing() && cameraManager.isAutoFocusSupported()) {
                cameraManager.requestAutoFocus(autoFocusCallback);
            }
        }
    };

    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        // One decoder per activity, with the activity as its result callback.
        private final FrameDecoder frameDecoder = new FrameDecoder(MainActivity.this);

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (scanning && data != null) {
                frameDecoder.onFrame(camera, data, getWindowManager().getDefaultDisplay().getRotation());
            }
            // The buffer always goes back to the camera, even for skipped frames, so frame
            // delivery continues; this is safe because onFrame copies the data first.
            camera.addCallbackBuffer(data);
        }
    };

    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (cameraManager.isAutoFocusSupported()) {
                // Reschedules the next focus request 1000 ms later whether or not focus succeeded.
                autoFocusHandler.postDelayed(autoFocusRunnable, 1000);
            }
        }
    };

    /**
     * Decodes one frame at a time: onFrame sets busy and hands a copy to a single-thread executor,
     * and busy clears only through postResult. Results are posted through a Handler on the thread
     * that built the decoder.
     */
    public static class FrameDecoder {
        /**
         * Keys are the display rotation constants 0 to 3, and values are degrees.
         */
        private static final SparseIntArray orientationMap = new SparseIntArray();
        static {
            orientationMap.append(0, 90);
            orientationMap.append(1, 0);
            orientationMap.append(2, 270);
            orientationMap.append(3, 180);
        }
        private final Executor executor = Executors.newSingleThreadExecutor();
        private final Handler handler = new Handler();
        private final BarcodeCallback callback;
        private byte[] frameCopy;
        private volatile boolean busy;

        FrameDecoder(BarcodeCallback callback) {
            this.callback = callback;
        }

        private static int toOrientation(int rotation) {
            // Maps back to an index 0 to 3: ROTATION_0 gives (90 + 270) % 360 = 0, or 180 with the
            // model flag; ROTATION_90 gives 270 and returns 3. An unknown key reads as 0 and also
            // gives 3.
            switch ((orientationMap.get(rotation) + (isNexus5X ? 180 : 0) + 270) % 360) {
                case 0:
                    return 0;
                case 90:
                    return 1;
                case 180:
                    return 2;
                case 270:
                    return 3;
                default:
                    return 0;
            }
        }

        private void decodeFrame(byte[] frameData, Camera.Size size, int rotation) {
            // Preview frames are described as NV21 at the camera's preview size with the
            // display-derived rotation index.
            FrameImage image = FrameImage.fromByteArray(frameData, new ImageMetadata.Builder()
                    .setWidth(size.width)
                    .setHeight(size.height)
                    .setFormat(ImageFormat.NV21)
                    .setRotation(toOrientation(rotation))
                    .build());

            try (Detector detector = Detectors.getInstance().getBarcodeDetector()) {
                detector.detect(image)
                        .addOnSuccessListener(barcodes -> {
                            // Each outcome ends in postResult; an empty list, a detector failure
                            // or an IOException pass null, which only clears busy. Each barcode is
                            // posted separately with the same bitmap, and onBarcodeDecoded acts
                            // only on the first.
                            if (barcodes.isEmpty()) {
                                postResult(null);
                            } else {
                                Bitmap bitmap = image.getBitmap();
                                for (Barcode barcode : barcodes) {
                                    postResult(new ScanResult(bitmap, barcode.getCornerPoints(), barcode.getRawValue()));
                                }
                            }
                        })
                        .addOnFailureListener(e -> postResult(null));
            } catch (IOException e) {
                postResult(null);
            }
        }

        private void postResult(ScanResult result) {
            // null frees the decoder at once on the calling thread; a real result frees it only
            // after the callback has run on the handler's thread, so no new frame is decoded while
            // the UI handles a hit.
            if (result == null) {
                busy = false;
                return;
            }
            handler.post(() -> {
                callback.onBarcodeDecoded(result.getBitmap(), result.getPoints(), result.getText());
                busy = false;
            });
        }

        void onFrame(android.hardware.Camera camera, byte[] frameData, int rotation) {
            // Frames arriving while a decode is in progress are dropped, not queued.
            if (busy) {
                return;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            busy = true;
            // The copy buffer is reused and only reallocated when the frame size changes; busy
            // keeps the next copy from overwriting it while decodeFrame is still reading it.
            if (frameCopy == null || frameCopy.length != frameData.length) {
                frameCopy = new byte[frameData.length];
            }
            System.arraycopy(frameData, 0, frameCopy, 0, frameData.length);
            // The preview size is read on the calling thread before the work goes to the executor.
            executor.execute(() -> decodeFrame(frameCopy, size, rotation));
        }
    }

    public static class ScanResult {
        private final Bitmap bitmap;
        private final Point[] points;
        private final String text;

        ScanResult(Bitmap bitmap, Point[] points, String text) {
            this.bitmap = bitmap;
            this.points = points;
            this.text = text;
        }

        Bitmap getBitmap() {
            return bitmap;
        }

        Point[] getPoints() {
            // Returns a shallow copy of the array, so callers cannot change the stored array,
            // though the Point objects are shared.
            return points.clone();
        }

        String getText() {
            return text;
        }
    }
}
