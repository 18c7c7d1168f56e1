/*
 * Runs one camera, opened with Camera.open, on its own HandlerThread: the public actions post
 * their work to that thread, and every CameraListener callback is posted back to the main looper.
 * startPreview opens and configures the camera and feeds preview frames into a single reusable
 * buffer. stopCamera releases the camera, while stopPreview also quits the worker thread once the
 * camera is closed. The volatile flags are written on the worker thread and read by callers, and
 * the private methods repeat the previewing check on the worker thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.List;

public class CameraManager {
    /**
     * Converts the display rotation constant to degrees, with ROTATION_0 and unknown values
     * staying 0, and combines it with the sensor orientation of camera cameraIndex. Example for a
     * back camera with orientation 90: rotation 0 gives (90 - 0 + 360) % 360 = 90, rotation 90
     * gives 0, and rotation 270 gives (90 - 270 + 360) % 360 = 180.
     */
    private static void applyDisplayOrientation(int phoneDisplayRotation, int cameraIndex, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIndex, info);
        int degree = 0;
        switch (phoneDisplayRotation) {
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        // The front camera adds the rotation and subtracts the sum from 360, turning an exact 360
        // into 0 so the result stays in 0..359; for example, orientation 270 with rotation 0 gives
        // 360 - 270 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int rotated = (info.orientation + degree) % 360;
            if (360 - rotated == 360) {
                degree = 0;
            } else {
                degree = 360 - rotated;
            }
        } else {
            degree = ((info.orientation - degree) + 360) % 360;
        }
        camera.setDisplayOrientation(degree);
    }

    private volatile boolean autoFocusSupported;
    private volatile Camera camera;
    private final Handler cameraHandler;
    /**
     * Started in the constructor and quit only by stopThread; after that, work posted to
     * cameraHandler no longer runs.
     */
    private final HandlerThread cameraThread = new HandlerThread("CameraManagementThread");
    private volatile boolean flashOn;
    private final boolean hasFlash;
    private final Handler mainHandler;
    private volatile boolean previewing;

    public CameraManager(Context context) {
        this.cameraThread.start();
        this.cameraHandler = new Handler(this.cameraThread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.hasFlash = context.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
    }

    /**
     * Runs on the camera thread and does nothing when a preview is already running. Otherwise it
     * reports to cameraListener on the main thread either onFailed or onPreviewStarted, never
     * both.
     */
    private void startPreviewInternal(SurfaceHolder surface, int phoneDisplayRotation, Camera.PreviewCallback previewCallback, CameraListener cameraListener) {
        if (this.previewing) {
            return;
        }
        this.camera = openCamera();
        if (this.camera == null) {
            notifyOpenFailed(cameraListener);
            return;
        }
        configureFocus();
        applyDisplayOrientation(phoneDisplayRotation, 0, this.camera);

        final Camera.Size previewSize = this.camera.getParameters().getPreviewSize();
        try {
            this.camera.setPreviewDisplay(surface);
            // The buffer size is width × height × bits per pixel / 8 of the preview format, so
            // 640×480 at 12 bits gives 1.5 × 307200 = 460800 bytes. Only this one buffer is
            // queued, and with setPreviewCallbackWithBuffer a frame is delivered only while a
            // buffer is queued, so previewCallback has to hand the buffer back to keep frames
            // coming.
            float bpp = ((float) ImageFormat.getBitsPerPixel(this.camera.getParameters().getPreviewFormat())) / 8.0f;
            this.camera.addCallbackBuffer(new byte[(int) (previewSize.width * previewSize.height * bpp)]);
            this.camera.setPreviewCallbackWithBuffer(previewCallback);
            this.camera.startPreview();
        } catch (Exception e) {
            this.camera.setPreviewCallbackWithBuffer(null);
            this.camera.release();
            this.camera = null;
            notifyOpenFailed(cameraListener);
            return;
        }
        this.previewing = true;
        this.mainHandler.post(new Runnable() {
            public void run() {
                cameraListener.onPreviewStarted(previewSize);
            }
        });
    }

    private void notifyOpenFailed(final CameraListener cameraListener) {
        this.mainHandler.post(new Runnable() {
            public void run() {
                cameraListener.onFailed();
            }
        });
    }

    private void setTorchEnabled(boolean enabled) {
        if (!this.previewing) {
            return;
        }
        try {
            Camera.Parameters p = this.camera.getParameters();
            p.setFlashMode(enabled ? "torch" : "off");
            this.camera.setParameters(p);
            this.flashOn = enabled;
        } catch (Exception e) {
        }
    }

    /**
     * The order matters here. The frame callback is cleared before stopPreview so no more frames
     * reach it. The torch is switched off while previewing is still true, because setTorchEnabled
     * returns early otherwise. previewing is cleared only after release.
     */
    private void closeCamera(final CameraListener cameraListener) {
        if (!this.previewing) {
            return;
        }
        try {
            this.camera.cancelAutoFocus();
        } catch (Exception e) {
        }
        this.camera.setPreviewCallbackWithBuffer(null);
        this.camera.stopPreview();
        if (this.flashOn) {
            setTorchEnabled(false);
        }
        this.camera.release();
        this.camera = null;
        this.previewing = false;
        this.mainHandler.post(new Runnable() {
            public void run() {
                cameraListener.onStopped();
            }
        });
    }

    /**
     * Blocks until the worker thread ends; if the wait is interrupted, the interrupt is swallowed
     * and the method returns.
     */
    private void stopThread() {
        this.cameraThread.quit();
        try {
            this.cameraThread.join();
        } catch (InterruptedException e) {
        }
    }

    private Camera openCamera() {
        try {
            return Camera.open();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Picks the first supported mode in the order auto, fixed, infinity, continuous-video. Only
     * auto sets autoFocusSupported, which requestAutoFocus requires. A null mode list leaves the
     * parameters untouched.
     */
    private void configureFocus() {
        Camera.Parameters param = this.camera.getParameters();
        List<String> supportedFocusModes = param.getSupportedFocusModes();
        if (supportedFocusModes != null) {
            if (supportedFocusModes.contains("auto")) {
                param.setFocusMode("auto");
                this.autoFocusSupported = true;
            } else if (supportedFocusModes.contains("fixed")) {
                param.setFocusMode("fixed");
            } else if (supportedFocusModes.contains("infinity")) {
                param.setFocusMode("infinity");
            } else if (supportedFocusModes.contains("continuous-video")) {
                param.setFocusMode("continuous-video");
            }
            this.camera.setParameters(param);
        }
    }

    /**
     * While previewing, closeCamera runs on the worker thread, and the onStopped it posts to the
     * main thread quits and joins the worker. When not previewing, the worker is quit at once.
     */
    public void stopPreview() {
        if (this.previewing) {
            final CameraListener listener = new CameraListener() {
                public void onStopped() {
                    CameraManager.this.stopThread();
                }

                public void onPreviewStarted(Camera.Size size) {
                }

                public void onFailed() {
                }
            };
            this.cameraHandler.post(new Runnable() {
                public void run() {
                    CameraManager.this.closeCamera(listener);
                }
            });
            return;
        }
        stopThread();
    }

    /**
     * Acts only while previewing on a camera with auto focus. A RuntimeException from autoFocus
     * triggers exactly one retry, and a second failure is ignored.
     */
    public void requestAutoFocus(final Camera.AutoFocusCallback callback) {
        this.cameraHandler.post(new Runnable() {
            public void run() {
                if (CameraManager.this.previewing && CameraManager.this.autoFocusSupported) {
                    try {
                        CameraManager.this.camera.autoFocus(callback);
                    } catch (RuntimeException rte) {
                        try {
                            CameraManager.this.camera.autoFocus(callback);
                        } catch (RuntimeException ex2) {
                        }
                    }
                }
            }
        });
    }

    /**
     * This check only avoids a needless post; startPreviewInternal repeats it on the worker
     * thread, where previewing is changed.
     */
    public void startPreview(final SurfaceHolder surface, final int phoneDisplayRotation, final Camera.PreviewCallback previewCallback, final CameraListener cameraListener) {
        if (this.previewing) {
            return;
        }
        this.cameraHandler.post(new Runnable() {
            public void run() {
                CameraManager.this.startPreviewInternal(surface, phoneDisplayRotation, previewCallback, cameraListener);
            }
        });
    }

    public void stopCamera(final CameraListener cameraListener) {
        if (this.previewing) {
            this.cameraHandler.post(new Runnable() {
                public void run() {
                    CameraManager.this.closeCamera(cameraListener);
                }
            });
        }
    }

    public void setTorch(final boolean on) {
        if (this.hasFlash && this.previewing && this.flashOn != on) {
            this.cameraHandler.post(new Runnable() {
                public void run() {
                    CameraManager.this.setTorchEnabled(on);
                }
            });
        }
    }

    public boolean isPreviewing() {
        return this.previewing;
    }

    public boolean isAutoFocusSupported() {
        return this.autoFocusSupported;
    }

    public boolean hasFlash() {
        return this.hasFlash;
    }

    public interface CameraListener {
        void onFailed();

        void onPreviewStarted(Camera.Size size);

        void onStopped();
    }
}
