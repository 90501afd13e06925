/*
 * A full-screen camera screen: a CameraPreview is built in onResume beneath an inflated control
 * overlay and is stopped and removed in onPause, so it exists only while the activity is in front.
 * In photo mode the capture button takes a picture whose JPEG is rotated, recompressed and stored
 * in the Rutinas singleton before the activity finishes with action camera. In QR mode the button
 * is hidden and fin returns a string to the caller instead.
 */
package com.caldadex.nubhora5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

public class CameraActivity extends Activity
{
    private ImageButton btnFoto;
    private RelativeLayout mLayout;
    private CameraPreview mPreview;
    private Rutinas rutinas=Rutinas.getInstance();
    public TextView ttf;
    private Rect display = new Rect();
    public boolean isQR=false;
    LayoutInflater controlInflater = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mLayout = new RelativeLayout(this);
        setContentView(mLayout);

        controlInflater = LayoutInflater.from(getBaseContext());
        View viewControl = controlInflater.inflate(R.layout.control, null);
        RelativeLayout.LayoutParams layoutParamsControl= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // The control overlay is added over mLayout; the preview is later inserted at index 0 so
        // it stays beneath these controls.
        this.addContentView(viewControl, layoutParamsControl);

        getWindowManager().getDefaultDisplay().getRectSize(display);

        // Add a listener to the Capture button
        btnFoto =(ImageButton)findViewById(R.id.btnFoto);
        btnFoto.setOnClickListener(view -> {
            // Hiding the button stops a second press from starting another capture while this one
            // runs.
            btnFoto.setVisibility(View.INVISIBLE);
            mPreview.mCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
        });

        ttf = (TextView)findViewById(R.id.textTtf);

        // getExtras is dereferenced directly, so the launching intent has to carry extras; a
        // missing QR key reads as false.
        isQR=getIntent().getExtras().getBoolean("QR");

        if (isQR)
            btnFoto.setVisibility(View.INVISIBLE);
        else
            btnFoto.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A new preview is built on every resume because onPause stops it and drops the reference.
        mPreview = new CameraPreview(this, 0, CameraPreview.LayoutMode.FitToParent);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mLayout.addView(mPreview,0,params);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        mPreview.stop();
        mLayout.removeView(mPreview);
        mPreview=null;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }

    public void fin(String r)
    {
        Intent returnIntent = new Intent();
        // The scanned text goes back to the caller under the key QR.
        returnIntent.putExtra("QR",r);
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }

    Camera.ShutterCallback shutterCallback = () -> {
        // nothing to do
    };

    Camera.PictureCallback rawCallback = (bs, camera) -> {
        // nothing to do
    };

    Camera.PictureCallback jpegCallback = (bs, camera) -> {
        // Decoding then rotating by 90 degrees swaps the bitmap's sides: a w×h capture becomes
        // h×w.
        Bitmap b= BitmapFactory.decodeByteArray(bs, 0, bs.length, null);
        Matrix m = new Matrix();
        m.postRotate(90);
	    b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        // Recompresses at JPEG quality 70 before storing the bytes.
        b.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayBitmapStream);
        byte[] byteArray = byteArrayBitmapStream.toByteArray();
        // The photo travels through Rutinas; the result intent only carries the camera action
        // marker.
        rutinas.setFoto(byteArray);

        Intent i=new Intent();
        i.putExtra("action","camera");
        setResult(RESULT_OK,i);
        finish();
    };
}
