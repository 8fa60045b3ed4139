/*
 * Wires the activity's skin view to a new SkinRenderer and stores both in the activity's fields.
 * The view is then set up for an OpenGL ES 2.0 context and its config chooser, pixel format and
 * renderer, and it starts drawing continuously. initGLSurfaceView needs the activity layout to
 * already contain the itemPoster and progress views. updateSurfaceView repeats only the size
 * calculation and its logging. Any exception during setup is sent to Crashlytics and swallowed, so
 * the activity fields keep whatever was assigned before the failure.
 */
package com.jalvivo.minecraft.modsandmaps.skins.opengl2;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.skins.ActivitySkins;
import com.jalvivo.minecraft.modsandmaps.skins.render.AbstractGameCharacter;
import com.jalvivo.minecraft.modsandmaps.skins.render.SkinGLSurfaceView;
import com.jalvivo.minecraft.modsandmaps.util.ScreenSize;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class OpenGLES2Facade
{

    final String TAG = "OpenGLES2Facade";

    public void initGLSurfaceView(ActivitySkins activity)
    {
        try
        {
            activity.glSurfaceView = (SkinGLSurfaceView) activity.findViewById(R.id.itemPoster);


            activity.mRenderer = new SkinRenderer(activity);


            // This chooser is replaced by the MyConfigChooser set further down, because
            // GLSurfaceView keeps only the last chooser given before setRenderer.
            activity.glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);


            // Must come before setRenderer, and must match the GLES20 calls that SkinRenderer
            // makes.
            activity.glSurfaceView.setEGLContextClientVersion(2);

            activity.glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);

            // This second setFormat call replaces the RGBA_8888 format requested just above.
            activity.glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            activity.glSurfaceView.setZOrderOnTop(false);

            activity.glSurfaceView.setEGLConfigChooser(new MyConfigChooser());

            activity.glSurfaceView.setRenderer(activity.mRenderer, activity.getResources().getDisplayMetrics().density);

            // In continuous mode onDrawFrame runs every frame, so a texture change flagged by
            // SkinRenderer's update methods is picked up without a requestRender call.
            activity.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

            // SkinRenderer creates its character only in onSurfaceCreated on the GL thread, which
            // may not have run yet, so this can be null.
            AbstractGameCharacter ch = activity.mRenderer.getCharacter();
            if (ch != null)
                ch.SetRunning(true);


            activity.mProgressBar = activity.findViewById(R.id.progress);


            // For example, a 1080x2160 px screen gives a height of round(2160*0.52)=1123 and a
            // width of round(1080*0.85)=918.
            int height = (int) Math.round(ScreenSize.getHeightPX(activity) * 0.52);
            int width = (int) Math.round(ScreenSize.getWidthPX(activity) * 0.85);

            int MeasureSpec_width;


            // Keeps the larger of the two values, which is 1123 in the example above.
            if (height > width)
            {
                MeasureSpec_width = (int) Math.round(height);
            }
            else
            {
                MeasureSpec_width = (int) Math.round(width);
            }


            Log.d(TAG, "GLSurfaceView: Full height " + ScreenSize.getHeightPX(activity));
            Log.d(TAG, "GLSurfaceView: Full width " + ScreenSize.getWidthPX(activity));
            Log.d(TAG, "GLSurfaceView: height " + height);
            Log.d(TAG, "GLSurfaceView: width " + MeasureSpec_width);

            Log.d(TAG, "initGLSurfaceView: glSurfaceView");

        }
        catch (Exception e)
        {
            // The failure is only recorded, and the caller is not told that setup stopped partway.
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    public void updateSurfaceView(ActivitySkins activity)
    {
        int height = (int) Math.round(ScreenSize.getHeightPX(activity) * 0.52);
        int width = (int) Math.round(ScreenSize.getWidthPX(activity) * 0.85);

        int MeasureSpec_width;


        if (height > width)
        {
            MeasureSpec_width = (int) Math.round(height);
        }
        else
        {
            MeasureSpec_width = (int) Math.round(width);
        }


        Log.d(TAG, "GLSurfaceView: Full height " + ScreenSize.getHeightPX(activity));
        Log.d(TAG, "GLSurfaceView: Full width " + ScreenSize.getWidthPX(activity));
        Log.d(TAG, "GLSurfaceView: height " + height);
        Log.d(TAG, "GLSurfaceView: width " + MeasureSpec_width);

    }


}
