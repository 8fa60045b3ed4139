/*
 * Caches Typefaces by asset path in a synchronized table, so each font file is loaded once. A
 * failed load returns null and is not cached, so the next call tries again.
 */
package com.jalvivo.minecraft.modsandmaps.editor.zlib.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class Typefaces
{
	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
	
	public static Typeface get( Context c, String assetPath )
	{
		synchronized( cache )
		{
			if( !cache.containsKey( assetPath ) )
			{
				try
				{
					Typeface t = Typeface.createFromAsset( c.getAssets(), assetPath );
					cache.put( assetPath, t );
				}
				catch( Exception e )
				{
					return null;
				}
			}
			return cache.get( assetPath );
		}
	}
}
