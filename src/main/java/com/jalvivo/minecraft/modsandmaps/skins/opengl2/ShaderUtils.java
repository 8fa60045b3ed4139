/*
 * Compiles GLSL shaders and links them into a program, returning GL object ids in which 0 marks
 * any failure. SkinRenderer creates a vertex shader and a fragment shader from raw resources, then
 * passes both ids to createProgram.
 */
package com.jalvivo.minecraft.modsandmaps.skins.opengl2;

import android.content.Context;

import static android.opengl.GLES20.*;

public class ShaderUtils {


	public static int createProgram(int vertexShader, int fragmentShader) {
		int program = glCreateProgram();
		if (program == 0){
			return 0;
		}
		glAttachShader(program, vertexShader);
		glAttachShader(program, fragmentShader);
		glLinkProgram(program);

		final int[] linkStatus = new int[1];
		glGetProgramiv(program, GL_LINK_STATUS, linkStatus, 0);
		// When linking fails, only the program is deleted; the two shaders stay attached and are
		// left to the caller.
		if (linkStatus[0] == 0) {
			glDeleteProgram(program);
			return 0;
		}
		return program;
	}

	static int createShader(Context context, int type, int fileId){
		// If the resource can't be read, an empty string reaches the compiler.
		return createShader(type, FileUtils.readTextFromRaw(context, fileId));
	}

	static int createShader(int type, String shaderCode) {

		final int shaderHandle = glCreateShader(type);

		if (shaderHandle == 0) {
			return 0;
		}

		glShaderSource(shaderHandle, shaderCode);

		glCompileShader(shaderHandle);

		final int[] compileStatus = new int[1];

		glGetShaderiv(shaderHandle, GL_COMPILE_STATUS, compileStatus, 0);

		// A shader that fails to compile is deleted before 0 is returned.
		if (compileStatus[0] == 0) {
			glDeleteShader(shaderHandle);
			return 0;
		}

		return shaderHandle;
	}

}
