/*
 * Turns touch drags into rotations of the renderer's character. Each move event sends the
 * pointer's change since the previous event, divided by the density, to rotate: vertical motion
 * tilts about x and horizontal motion turns about y. Until setRenderer is called, touches go to
 * the default handling.
 */
package com.jalvivo.minecraft.modsandmaps.skins.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The 3D skin preview. Dragging turns the character by one degree per dp moved.
 */
public class SkinGLSurfaceView extends GLSurfaceView {

    private AbstractSkinRenderer mRenderer;
    /**
     * Pixels per dp, 1 until setRenderer supplies it; at density 3 a 30 px drag turns 10 degrees.
     */
    private float mDensity = 1f;
    private float mPreviousX;
    private float mPreviousY;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(AbstractSkinRenderer renderer, float density) {
        mRenderer = renderer;
        mDensity = density;
        super.setRenderer(renderer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRenderer == null) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            AbstractGameCharacter character = mRenderer.getCharacter();
            if (character != null)
                character.rotate((y - mPreviousY) / mDensity, (x - mPreviousX) / mDensity);
        }
        // Updated on every event, including touch-down, so a drag's first move is measured from
        // where the finger landed.
        mPreviousX = x;
        mPreviousY = y;
        return true;
    }
}
