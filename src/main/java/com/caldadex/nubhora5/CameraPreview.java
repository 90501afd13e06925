package com.caldadex.nubhora5;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Live preview of one camera (android.hardware.Camera) on a SurfaceView. The camera is opened when
 * the view is built and held until stop().
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * FitToParent shows the whole frame inside the parent, keeping its aspect ratio.
     */
    public enum LayoutMode { FitToParent }

    public Camera mCamera;
    private final Activity mActivity;
    private final int mCameraId;
    private Camera.Size mPreviewSize;
    private int mDegrees;

    public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
        super(activity);
        mActivity = activity;
        mCameraId = cameraId;
        mCamera = Camera.open(cameraId);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) return;
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            stop();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) return;
        mCamera.stopPreview();

        mDegrees = displayOrientation();
        mCamera.setDisplayOrientation(mDegrees);

        // The preview size is chosen once, from the first surface size; onMeasure then fits the
        // view to it, which changes the surface size without picking again.
        if (mPreviewSize == null) {
            Camera.Parameters parameters = mCamera.getParameters();
            boolean portrait = mDegrees % 180 != 0;
            mPreviewSize = bestSize(parameters.getSupportedPreviewSizes(), portrait ? height : width, portrait ? width : height);
            if (mPreviewSize != null) {
                parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                mCamera.setParameters(parameters);
                requestLayout();
            }
        }
        mCamera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mPreviewSize != null && width > 0 && height > 0) {
            boolean portrait = mDegrees % 180 != 0;
            int pw = portrait ? mPreviewSize.height : mPreviewSize.width;
            int ph = portrait ? mPreviewSize.width : mPreviewSize.height;
            if ((long) width * ph > (long) height * pw) width = height * pw / ph;
            else height = width * ph / pw;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Stops the preview and releases the camera. Safe to call more than once.
     */
    public void stop() {
        if (mCamera == null) return;
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    /**
     * Rotation that shows the camera's frames upright for the current screen rotation.
     */
    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int degrees = 90 * mActivity.getWindowManager().getDefaultDisplay().getRotation();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The size whose aspect ratio is nearest to width x height, the larger one on a tie.
     */
    private static Camera.Size bestSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || width <= 0 || height <= 0) return null;
        double ratio = (double) width / height;
        Camera.Size best = null;
        for (Camera.Size s : sizes) {
            if (best == null) {
                best = s;
                continue;
            }
            double d = Math.abs((double) s.width / s.height - ratio);
            double bd = Math.abs((double) best.width / best.height - ratio);
            if (d < bd || (d == bd && s.width * s.height > best.width * best.height)) best = s;
        }
        return best;
    }
}
