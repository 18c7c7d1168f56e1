/*
 * Drives MainActivity with a fake back camera at orientation 90 and with the agreements already
 * accepted. Both are set up before each test so the activity starts on the scanner. openCamera
 * fires the preview surface callbacks, then polls the activity's private cameraManager, read by
 * reflection, until it is previewing. scan feeds one NV21 frame and polls for a started intent.
 * Other tests cover camera permission refusal, the tutorial overlay, the torch, the banner and the
 * code frame's snap animation.
 */
package com.evvania.qrscanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.dorrarex.agreements.Agreements;
import com.dorrarex.qrscanner.R;
import com.evvania.qrscanner.CameraPreview;
import com.evvania.qrscanner.ui.widget.FrameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AgreementsComponent;
import unnamed.CameraManager;
import unnamed.DetectorTest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityScanTest {
    private Application app;

    @Before
    public void acceptedInstallWithBackCamera() {
        app = RuntimeEnvironment.getApplication();
        Agreements agreements = AgreementsComponent.create().agreements();
        agreements.setGdprMode(Agreements.GdprMode.NonGdpr);
        agreements.getAgreementDocuments().blockingSubscribe();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /**
     * getDeclaredField only looks at the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The preview surface appears, and the camera the activity opened on it is returned. */
    private static Camera openCamera(MainActivity activity) throws Exception {
        CameraPreview preview = activity.findViewById(R.id.camera_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
        // Robolectric never creates a real surface, so surfaceCreated is called by hand on every
        // registered callback, as the system would when the preview appears.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        CameraManager cameraManager = (CameraManager) field(activity, "cameraManager");
        // Polls up to 200 times at 10 ms each, about two seconds, because previewing starts
        // asynchronously. A timeout does not fail here; later steps do.
        for (int i = 0; i < 200 && !cameraManager.isPreviewing(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return (Camera) field(cameraManager, "camera");
    }

    /** Feeds a 640x480 frame through the camera and waits for whatever screen it opens. */
    private Intent scan(Camera camera, String text) throws Exception {
        // A null text yields a frame with no code. The method polls up to 100 rounds, each a 10 ms
        // sleep plus 50 ms of main-looper time, and returns null if nothing was started.
        shadowOf(camera).invokePreviewCallback(DetectorTest.nv21Frame(text, 640, 480, 200, 100, new int[4]));
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void frameWithCodeOpensItsScreenAndFrameWithoutCodeOpensNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Camera camera = openCamera(activity);

        // The code-free frame goes first. It must start nothing, and the second frame then shows
        // that scanning still works afterwards.
        assertNull(scan(camera, null));
        Intent opened = scan(camera, "https://example.com");
        assertEquals(OpenUrlActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com", opened.getStringExtra("DETAILS"));
    }

    @Test
    public void refusedCameraShowsNoPermissionViewWithSettingsButton() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_camera_permissions_stuff).getVisibility());
        activity.findViewById(R.id.btn_no_camera_permissions).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent must point at this app's own details page, so its data ends with the
        // package name.
        assertTrue(settings.getDataString().endsWith(app.getPackageName()));
    }

    @Test
    public void tutorialButtonOpensOverlayThatAnyTouchCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_tutorial).performClick();
        Intent tutorial = shadowOf(app).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());

        TutorialActivity overlay = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void flashItemTurnsTorchOn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Setting the flash mode also happens asynchronously, so the parameters are polled for
        // torch mode for up to about two seconds.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Camera camera = openCamera(activity);
        Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_flash, 0);
        for (int i = 0; i < 200 && !"torch".equals(camera.getParameters().getFlashMode()); i++) {
            Thread.sleep(10);
        }
        assertEquals("torch", camera.getParameters().getFlashMode());
    }

    @Test
    public void ellipsisTapOpensBannerAndBackClosesIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling first lets posted setup work run before the ellipsis is touched. A single
        // ACTION_DOWN is enough to expand the banner.
        shadowOf(Looper.getMainLooper()).idle();
        BannerView banner = activity.findViewById(R.id.banner_panel);
        activity.findViewById(R.id.banner_ellipsis).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(banner.isExpanded());
        activity.onBackPressed();
        assertEquals(2, banner.getState());
    }

    @Test
    public void permanentlyRefusedCameraIsAskedForOnce() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The camera request made during setup is kept so it can be compared by identity later.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        // "don't ask again": the system answers at once, with no rationale to show
        activity.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        // Pausing and resuming after the denial must not ask again: the last request is still the
        // very same object.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void bannerBuiltInCodeOpens() {
        BannerView banner = new BannerView(app);
        // initPositions must run before show on a banner built in code.
        banner.initPositions(20);
        banner.show(false, 0, null);
        assertTrue(banner.isExpanded());
    }

    @Test
    public void secondSnapWhileRunningEndsOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        FrameView frame = activity.findViewById(R.id.code_border);
        AtomicInteger snaps = new AtomicInteger();
        frame.setOnSnapFinishedListener((thickness, length) -> snaps.incrementAndGet());
        // The second animateToCorners call arrives 100 ms into the first animation. Two more
        // seconds are then allowed, and exactly one snap-finished callback must be counted across
        // both calls.
        frame.animateToCorners(new float[]{10, 10, 90, 10, 10, 90, 90, 90});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        frame.animateToCorners(new float[]{20, 20, 80, 20, 20, 80, 80, 80});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, snaps.get());
    }
}
