/*
 * Reads a raw Android resource as text, line by line, into one string; ShaderUtils uses it to load
 * shader source.
 */
package com.jalvivo.minecraft.modsandmaps.skins.opengl2;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

	public static String readTextFromRaw(Context context, int fileId){
		StringBuilder body = new StringBuilder();
		BufferedReader bufferedReader = null;
		try
		{
			// An unknown resource id throws Resources.NotFoundException here, which the second
			// catch handles.
			InputStream inputStream = context.getResources().openRawResource(fileId);
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

			String nextLine;

			while (true)
			{
				nextLine = bufferedReader.readLine();
				if (nextLine == null){
					break;
				}
				body.append(nextLine);
				// readLine strips line endings, so each line is given a CRLF again: a resource
				// holding "a\nb" becomes "a\r\nb\r\n".
				body.append("\r\n");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Resources.NotFoundException nfe)
		{
			nfe.printStackTrace();
		}
		finally {
			try
			{
				if (bufferedReader != null){
					bufferedReader.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// After a read error or a missing resource, only the stack trace is printed, and whatever
		// text was read so far is returned, possibly an empty string.
		return body.toString();
	}
}
