package com.jalvivo.minecraft.modsandmaps.skins.opengl2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import static android.opengl.GLES20.*;

public class TextureUtil {

	/**
	 * Set only by loadTextureFromBitmap. deleteTexture therefore frees the texture from its latest
	 * call and none from the other loaders.
	 */
	static int[] textureIds;


	public static void deleteTexture(){
		if(textureIds != null){
			glDeleteTextures(1, textureIds, 0);
		}

		Log.d("TAG", String.valueOf(glGetError()));
	}

	/**
	 * Leaves the new texture bound and the caller's bitmap unrecycled. The generated id is
	 * returned as is, even when it is 0.
	 */
	public static int changeTexture(Bitmap bitmap){

		int[] textures = {0};
		
		glGenTextures(1, textures, 0);
		
		glBindTexture(GL_TEXTURE_2D, textures[0]);
		
		// GL_NEAREST keeps each texel a hard-edged block when magnified instead of blurring it.
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
		
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
		
		//Enable alpha blending
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		// Blending is global GL state, so it stays on for all later draws, not just this texture.
		glEnable(GL_BLEND);
		
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
		
		return textures[0];

	}

	public static int loadTextureFromBitmap(Context context, Bitmap bitmap){
		final int[] textureIds = new int[1];

		// Make a texture
		glGenTextures(1, textureIds, 0);

		// Stored even when generation fails and yields 0.
		TextureUtil.textureIds = textureIds;

		if (textureIds[0] == 0){
			Log.d("TAG", String.valueOf(glGetError()));
			return 0;
		}

		if (bitmap == null){
			glDeleteTextures(1, textureIds, 0);
			TextureUtil.textureIds = null;
			return 0;
		}

		// Bind the texture
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_2D, textureIds[0]);

		//Set some parameters
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);

		//Enable alpha blending
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		glEnable(GL_BLEND);

		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);

		return textureIds[0];
	}

	public static int loadTexture(Context context, int resourceId){

		final int[] textureIds = new int[1];

		// Make a texture
		glGenTextures(1, textureIds, 0);

		if (textureIds[0] == 0){

			return 0;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the image at its pixel size instead of scaling it to the screen density.
		options.inScaled = false;

		// Get the original image
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);

		if (bitmap == null){
			glDeleteTextures(1, textureIds, 0);
			return 0;
		}

		// Bind the texture
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_2D, textureIds[0]);

		//Set some parameters
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);

		//Enable alpha blending
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		glEnable(GL_BLEND);

		// After upload the bitmap is recycled and must not be reused. The texture is then unbound,
		// unlike in loadTextureFromFile.
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);

		// Recycle the bitmap, since its data has been loaded into OpenGL.
		bitmap.recycle();

		// Unbind from the texture .
		glBindTexture(GL_TEXTURE_2D, 0);

		return textureIds[0];

	}

	public static int loadTextureFromFile(Context context, String path){

		final int[] textureIds = new int[1];

		// Make a texture
		glGenTextures(1, textureIds, 0);

		if (textureIds[0] == 0){

			return 0;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;

		// Get the original image
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);

		if (bitmap == null){
			glDeleteTextures(1, textureIds, 0);
			return 0;
		}

		// Bind the texture
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_2D, textureIds[0]);

		//Set some parameters
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);

		//Enable alpha blending
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		glEnable(GL_BLEND);

		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);

		// Recycle the bitmap, since its data has been loaded into OpenGL.
		bitmap.recycle();

		return textureIds[0];

	}

	/**
	 * Needs six resource IDs in the order -X, +X, -Y, +Y, -Z, +Z. A shorter array throws.
	 */
	public static int loadTextureCube(Context context, int[] resourceId){
		final int[] cubeTexture = new int[1];

		// Make a cube texture
		glGenTextures(1, cubeTexture, 0);

		//Texture is created?
		if (cubeTexture[0] == 0){

			return 0;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;

		Bitmap[] bitmap = new Bitmap[6];

		for (int i = 0; i < 6; i++){
			// Get the original image
			bitmap[i] = BitmapFactory.decodeResource(context.getResources(), resourceId[i], options);

			// Cancel loading if the image was impossible to load
			if (bitmap[i] == null){
				glDeleteTextures(1, cubeTexture, 0);
				return 0;
			}
		}

		// Bind the texture
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_CUBE_MAP, cubeTexture[0]);

		//Set some parameters
		glTexParameteri(GL_TEXTURE_CUBE_MAP, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_CUBE_MAP, GL_TEXTURE_MAG_FILTER, GL_LINEAR);

		// Load the bitmap into the bound texture. Each Bitmap is assigned to its respective side
		GLUtils.texImage2D(GL_TEXTURE_CUBE_MAP_NEGATIVE_X, 0, bitmap[0], 0);
		GLUtils.texImage2D(GL_TEXTURE_CUBE_MAP_POSITIVE_X, 0, bitmap[1], 0);
		GLUtils.texImage2D(GL_TEXTURE_CUBE_MAP_NEGATIVE_Y, 0, bitmap[2], 0);
		GLUtils.texImage2D(GL_TEXTURE_CUBE_MAP_POSITIVE_Y, 0, bitmap[3], 0);
		GLUtils.texImage2D(GL_TEXTURE_CUBE_MAP_NEGATIVE_Z, 0, bitmap[4], 0);
		GLUtils.texImage2D(GL_TEXTURE_CUBE_MAP_POSITIVE_Z, 0, bitmap[5], 0);


		// Recycle the bitmap, since its data has been loaded into OpenGL.
		for (int i = 0; i < 6; i++){
			bitmap[i].recycle();
		}

		// Unbind from the texture .
		glBindTexture(GL_TEXTURE_CUBE_MAP, 0);

		return cubeTexture[0];

	}

}
