package com.jalvivo.minecraft.modsandmaps.skins.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class SkinRenderTest {

    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

    @Test
    public void oldSkinIsHalfAsHighAsWide() {
        assertTrue(SkinRender.isOldSkin(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888)));
        assertTrue(SkinRender.isOldSkin(Bitmap.createBitmap(128, 64, Bitmap.Config.ARGB_8888)));
        assertFalse(SkinRender.isOldSkin(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        assertFalse(SkinRender.isOldSkin(null));
    }

    @Test
    public void conversionMirrorsTheRightLimbsIntoTheLeftOnes() {
        Bitmap old = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        old.setPixel(4, 20, RED);    // right leg front, first column
        old.setPixel(0, 21, GREEN);  // right leg outer side, first column
        old.setPixel(44, 16, BLUE);  // right arm top, first column

        Bitmap skin = SkinRender.convertSkinRightToLeft(old);

        assertEquals(64, skin.getWidth());
        assertEquals(64, skin.getHeight());
        assertEquals(RED, skin.getPixel(4, 20));
        // Left leg front is at 20,52: the first column lands in the last one.
        assertEquals(RED, skin.getPixel(23, 52));
        // The outer side becomes the left leg's outer side, its +x face at 24,52, flipped.
        assertEquals(GREEN, skin.getPixel(27, 53));
        // Left arm top is at 36,48.
        assertEquals(BLUE, skin.getPixel(39, 48));
        assertEquals(0, skin.getPixel(8, 40));
    }

    @Test
    public void previewPutsFrontAndBackSideBySideWithTheOverlayOnTop() {
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        skin.setPixel(8, 8, RED);           // head front, top-left
        skin.setPixel(40, 8, 0x800000FF);   // hat front, half transparent
        skin.setPixel(24, 8, GREEN);        // head back, top-left
        int k = SkinRender.PREVIEW_SCALE;

        Bitmap front = SkinRender.renderBodyFront(skin);
        Bitmap back = SkinRender.renderBackFront(skin);
        Bitmap preview = SkinRender.overlay(front, back);

        assertEquals(SkinRender.PREVIEW_WIDTH * k, preview.getWidth());
        assertEquals(SkinRender.PREVIEW_HEIGHT * k, preview.getHeight());
        // The head front starts at preview x 4, each skin pixel a k x k block.
        int blended = preview.getPixel(4 * k + k - 1, k - 1);
        assertEquals(0xFF, blended >>> 24);
        assertEquals(127, (blended >> 16) & 0xFF, 2);
        assertEquals(128, blended & 0xFF, 2);
        assertEquals(0, front.getPixel(24 * k, 0));
        assertEquals(GREEN, preview.getPixel(24 * k, 0));
        assertEquals(0, preview.getPixel(18 * k, 0));
    }

    @Test
    public void oldSkinsArePreviewedAfterConversion() {
        Bitmap old = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        old.setPixel(20, 20, RED);      // body front, top-left
        old.setPixel(4, 20, GREEN);     // right leg front, drawn at preview 4,20 and mirrored at 11,20
        int k = SkinRender.PREVIEW_SCALE;

        Bitmap front = SkinRender.renderBodyFront(old);

        assertEquals(RED, front.getPixel(4 * k, 8 * k));
        assertEquals(GREEN, front.getPixel(4 * k, 20 * k));
        assertEquals(GREEN, front.getPixel(11 * k, 20 * k));
    }
}
