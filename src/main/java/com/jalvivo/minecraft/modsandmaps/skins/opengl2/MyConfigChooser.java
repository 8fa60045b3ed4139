package com.jalvivo.minecraft.modsandmaps.skins.opengl2;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Requests an ES 2.0 RGB config with 8 bits per color, 16-bit depth and 4x multisampling when available.
 */
class MyConfigChooser implements GLSurfaceView.EGLConfigChooser
{

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
	{

		int attributes[] = {
						EGL10.EGL_LEVEL, 0,
						EGL10.EGL_RENDERABLE_TYPE,
						EGL14.EGL_OPENGL_ES2_BIT,
						EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
						EGL10.EGL_RED_SIZE, 8,
						EGL10.EGL_GREEN_SIZE, 8,
						EGL10.EGL_BLUE_SIZE, 8,
						EGL10.EGL_DEPTH_SIZE, 16,
						EGL10.EGL_SAMPLE_BUFFERS, 1,
						EGL10.EGL_SAMPLES, 4,
						EGL10.EGL_NONE
		};

		EGLConfig[] configs = new EGLConfig[1];
		int[] result = new int[1];
		// Only the first match is kept. result[0] holds the match count; zero retries without multisampling, then returns null.
		egl.eglChooseConfig(display, attributes, configs, 1, result);
		if (result[0] == 0){
			attributes[14] = EGL10.EGL_NONE;
			egl.eglChooseConfig(display, attributes, configs, 1, result);
		}
		if (result[0] == 0){
			return null;
		}
		return configs[0];
	}
}
