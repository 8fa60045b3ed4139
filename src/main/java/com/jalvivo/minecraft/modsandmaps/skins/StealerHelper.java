/*
 * Renders a front and a back view of a downloaded skin texture, combines them with
 * SkinRender.overlay and writes the result as a PNG to the item's preview path. DownloadHelper
 * runs it on a separate thread.
 */
package com.jalvivo.minecraft.modsandmaps.skins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.skins.render.SkinRender;
import com.jalvivo.minecraft.modsandmaps.util.SkinUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StealerHelper {

    public static void makePreviewFromSkin(Context context, File skinFile, JsonItemContent item) {
        Bitmap bitmap = BitmapFactory.decodeFile(skinFile.toString());
        Bitmap frontPart = SkinRender.renderBodyFront(bitmap);
        Bitmap backPart = SkinRender.renderBackFront(bitmap);
        Bitmap overlayPart = SkinRender.overlay(frontPart, backPart);
        try (
                FileOutputStream stream = new FileOutputStream(SkinUtil.getPreviewFilePath(context, item))
        ) {


            // PNG is lossless, so the quality value of 100 has no effect; an IOException is only
            // printed and leaves no preview written.
            overlayPart.compress(Bitmap.CompressFormat.PNG, 100, stream);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
