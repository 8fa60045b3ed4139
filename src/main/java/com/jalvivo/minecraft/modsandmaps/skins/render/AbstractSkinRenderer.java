package com.jalvivo.minecraft.modsandmaps.skins.render;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

/**
 * A renderer that draws one skinned character. The update calls may come from any thread; the
 * texture is loaded on the GL thread.
 */
public abstract class AbstractSkinRenderer implements GLSurfaceView.Renderer {

    public abstract void UpdateTexture(String filePath);

    public abstract void updateTexture(int texResource);

    public abstract void updateTexture(Bitmap bitmap);

    /**
     * Null until the surface has been created.
     */
    public abstract AbstractGameCharacter getCharacter();
}
