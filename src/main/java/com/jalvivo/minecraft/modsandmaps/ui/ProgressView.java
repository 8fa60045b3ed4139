/*
 * Draws a horizontal progress bar: a background drawable stretched over the whole view, then the
 * left part of a foreground bitmap scaled into the same fraction of the view's width. setProgress
 * stores the fraction and requests a redraw.
 */
package com.jalvivo.minecraft.modsandmaps.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalvivo.minecraft.modsandmaps.R;

public class ProgressView extends View {
    /**
     * Fraction of completion; 0 draws no foreground and 1 draws the whole bitmap across the full
     * width.
     */
    float mProgress;
    Paint mPaint;

    public ProgressView(Context context) {
        super(context);
        mProgress = 0;

        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.rs_main_light));
    }

    public ProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mProgress = 0;

        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.rs_main_light));
    }

    public ProgressView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mProgress = 0;

        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.rs_main_light));
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Drawable background = getResources().getDrawable(R.drawable.bg_progress);
        background.setBounds(0, 0, width, height);
        background.draw(canvas);

        Bitmap overlay = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.foreground_progress);
        // Example: progress 0.25 with a 200 px bitmap and a 400 px view copies columns 0 to 50
        // into columns 0 to 100; the int casts drop any fractional pixel.
        Rect src = new Rect(0, 0, (int)((float)overlay.getWidth() * mProgress), overlay.getHeight());
        Rect dst = new Rect(0, 0, (int)((float)width * mProgress), height);
        canvas.drawBitmap(overlay, src, dst, mPaint);
    }
}
