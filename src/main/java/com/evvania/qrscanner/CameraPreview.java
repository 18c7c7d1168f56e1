/*
 * A SurfaceView that tracks whether its surface exists and can hold back one action until it does.
 * setup must be called to register the view as its own holder callback; without it, surfaceReady
 * never becomes true. An action passed while the surface is missing is stored in a single slot,
 * replacing any earlier one, and surfaceCreated runs it once and clears it.
 */
package com.evvania.qrscanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    private SurfaceHolder holder;
    private Runnable pendingAction;
    private boolean surfaceReady;

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets up preview for surfaceView
     */
    public void setup() {
        holder = getHolder();

        holder.addCallback(this);
        // Push buffers are the mode older platform versions require for camera preview; newer
        // versions ignore the setting, and the class-level SuppressWarnings covers its
        // deprecation.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    /**
     * Sets pending action on surface available
     *
     * @param r - pending action
     */
    public void setOnSurfaceAvailableAction(Runnable r) {
        // Only one action can wait at a time, so a second call before the surface appears drops
        // the first.
        if (surfaceReady) {
            r.run();
        } else {
            pendingAction = r;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;

        // surfaceReady is set before the action runs, so an action that schedules another one gets
        // it run immediately.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, new actions wait for the next surfaceCreated.
        surfaceReady = false;
    }
}
