/*
 * Small static string helpers: converting HTML into a Spanned, picking the first non-empty value,
 * reading resource strings with an empty-string fallback, and grouping digits with spaces.
 */
package com.jalvivo.minecraft.modsandmaps.editor.zlib.utils;

import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;

public class StringUtils
{
	public static Spanned fromHtml( String html )
	{
		return Html.fromHtml( html, Html.FROM_HTML_MODE_LEGACY );
	}
	
	public static String getNotEmpty( String... args )
	{
		// A null array, or one holding only null or empty strings, yields "", so callers never get
		// null.
		if( args == null ) return "";
		
		for( String text : args )
		{
			if( text != null && !text.isEmpty() )
			{
				return text;
			}
		}
		
		return "";
	}
	
	public static String getFromResources( Resources res, int stringId )
	{
		// Ids of 0 or below mean no string was given and return "" without touching Resources. A
		// failed lookup is printed and also returns "".
		if( stringId <= 0 ) return "";
		
		try
		{
			return res.getString( stringId );
		}
		catch( Resources.NotFoundException e )
		{
			e.printStackTrace();
			return "";
		}catch( Exception e )
		{
			e.printStackTrace();
			return "";
		}
	}
	
	public static String get( Resources res, String text, int stringId )
	{
		if( text == null || text.isEmpty() ) return getFromResources( res, stringId );
		return text;
	}
	
	public static boolean isEmpty( String text )
	{
		return text == null || text.isEmpty();
	}
	
	public static String formatLongNumber( long number )
	{
		String source = number + "";
		StringBuilder formatted = new StringBuilder();
		int count = 1;
		
		for( int i = source.length() - 1; i >= 0; i-- )
		{
			char symbol = source.charAt( i );
			// Walks the digits from the right and puts a space before every third one, unless it
			// is the first character. For example, 1234567 becomes "1 234 567" and 100 stays
			// "100".
			if( count >= 3 && i > 0 )
			{
				formatted.insert( 0, " " + symbol );
				count = 0;
			}
			else
			{
				formatted.insert( 0, symbol );
			}
			count++;
		}
		
		return formatted.toString();
	}
	
	public static String formatLongNumber( String source )
	{
		StringBuilder formatted = new StringBuilder();
		int count = 1;
		
		for( int i = source.length() - 1; i >= 0; i-- )
		{
			char symbol = source.charAt( i );
			if( count >= 3 && i > 0 )
			{
				formatted.insert( 0, " " + symbol );
				count = 0;
			}
			else
			{
				formatted.insert( 0, symbol );
			}
			count++;
		}
		
		return formatted.toString();
	}
}
