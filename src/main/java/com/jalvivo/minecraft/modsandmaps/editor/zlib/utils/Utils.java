/*
 * Stateless static helpers: dp and px conversion, view inflation and backgrounds, paired logging,
 * network checks, short time and distance strings, lenient number parsing, EventBus registration
 * and a MediaStore path lookup. dpToPx is also what MessagesUtils and RippleDrawable use to size
 * offsets, radii and ripple speeds.
 */
package com.jalvivo.minecraft.modsandmaps.editor.zlib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

public class Utils
{
	public static boolean equals( float a, float b, float diff )
	{
		// The order of a and b doesn't matter, and a difference exactly equal to diff counts as
		// equal.
		return Math.abs( b - a ) <= diff;
	}
	
	public static int dpToPx( Resources res, float dp )
	{
		// Rounds to the nearest whole pixel; at a density of 2.0, 32dp becomes 64px.
		return Math.round( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics() ) );
	}
	
	public static int pxToDp( Resources res, float px )
	{
		return Math.round( px / res.getDisplayMetrics().density );
	}
	
	@SuppressWarnings("deprecation")
	public static Drawable getDrawable( Resources res, int id )
	{
		return res.getDrawable( id );
	}
	
	public static void setViewBackgroundDrawable( View v, Drawable background )
	{
		v.setBackground( background );
	}
	
	public static void setViewBackgroundDrawable( View v, Resources res, int id )
	{
		setViewBackgroundDrawable( v, getDrawable( res, id ) );
	}
	
	public static void log( boolean always, Object... args )
	{
		if( always )
		{
			if( args != null )
			{
				// With always set, args are read as label/value pairs and logged as "label:
				// value". For example, (true, "id", 5, "x") logs "id: 5", and the unpaired "x" is
				// dropped by the length check.
				for( int i = 0; i < args.length; i += 2 )
				{
					if( args.length < i + 2 ) return;
					
					// String concatenation turns a null label or value into "null" instead of
					// throwing.
					String l = "" + args[i];
					String r = "" + args[i + 1];
					if( args[i] != null ) l = args[i].toString();
					if( args[i + 1] != null ) r = args[i + 1].toString();
					
					Log.e( l + ": " + r );
				}
			}
		}
		else
		{
			if( args != null )
			{
				// Without always, each argument is logged on its own line through toString.
				for( Object obj : args )
				{
					Log.e( obj.toString() );
				}
			}
		}
	}
	
	public static boolean isConnection( Context context )
	{
		if( context == null ) return false;
		
		ConnectivityManager connectivity = ( ConnectivityManager ) context.getSystemService( Context.CONNECTIVITY_SERVICE );
		if( connectivity == null ) return false;
		
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if( info == null ) return false;
		
		// Only Wi-Fi and mobile networks count; a connected network with any other type name is
		// ignored.
		for( NetworkInfo inf : info )
		{
			if( inf.getTypeName().equalsIgnoreCase( "WIFI" ) && inf.isConnected() ) return true;
			if( inf.getTypeName().equalsIgnoreCase( "MOBILE" ) && inf.isConnected() ) return true;
		}
		
		return false;
	}
	
	public static View viewCreate( Context context, int layoutID, ViewGroup root, boolean attachToRoot )
	{
		final LayoutInflater inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		return inflater.inflate( layoutID, root, attachToRoot );
	}
	
	public static View viewCreate( Context context, int layoutID )
	{
		// With a null root there is no parent, so the inflated layout's own root layout params are
		// not applied.
		return viewCreate( context, layoutID, null, false );
	}
	
	public static String getTimeLeft( float endSecond )
	{
		float minute = endSecond / 60f;
		minute = ( float ) Math.floor( minute );
		float hours = minute / 60f;
		hours = ( float ) Math.floor( hours );
		float days = hours / 24f;
		days = ( float ) Math.floor( days );
		
		minute = ( minute / 60f - hours ) * 60f;
		hours = ( hours / 24f - days ) * 24f;
		
		// Seconds are the fractional part of the minutes times 60. Each larger unit is prefixed
		// only when it or a larger unit is non-zero. For example, 3725 gives 62 minutes, 1 hour
		// and 0 days, whose remainders are 2 m and 1 h, so the result is "1h2m5c".
		String text = String.format( "%.0f", ( endSecond / 60f - ( float ) Math.floor( endSecond / 60f ) ) * 60f ) + "c";
		if( minute > 0.0f || hours > 0.0f || days > 0.0f )   text = String.format( "%.0f", minute ) + "m" + text;
		if( hours > 0.0f || days > 0.0f )                    text = String.format( "%.0f", hours ) + "h" + text;
		if( days > 0.0f )                                    text = String.format( "%.0f", days ) + "d" + text;
		
		return text;
	}
	
	public static String getTimeLeftRus( float endSecond )
	{
		float minute = endSecond / 60f;
		minute = ( float ) Math.floor( minute );
		float hours = minute / 60f;
		hours = ( float ) Math.floor( hours );
		float days = hours / 24f;
		days = ( float ) Math.floor( days );
		
		minute = ( minute / 60f - hours ) * 60f;
		hours = ( hours / 24f - days ) * 24f;
		
		// The same computation as getTimeLeft; only the unit suffixes differ.
		String text = String.format( "%.0f", ( endSecond / 60f - ( float ) Math.floor( endSecond / 60f ) ) * 60f ) + "\u0441";
		if( minute > 0.0f || hours > 0.0f || days > 0.0f )   text = String.format( "%.0f", minute ) + "\u043C" + text;
		if( hours > 0.0f || days > 0.0f )                    text = String.format( "%.0f", hours ) + "\u0447" + text;
		if( days > 0.0f )                                    text = String.format( "%.0f", days ) + "\u0434" + text;
		
		return text;
	}
	
	public static StateListDrawable makeSelector( int colorOff, int colorOn )
	{
		StateListDrawable res = new StateListDrawable();
		res.setExitFadeDuration( 400 );
		
		res.setAlpha( 45 );
		ColorDrawable dd1 = new ColorDrawable( colorOn );
		// Order matters: StateListDrawable uses the first matching state set, and the empty set
		// matches everything, so the pressed entry must come first.
		res.addState( new int[]{android.R.attr.state_pressed}, dd1 );
		
		ColorDrawable dd2 = new ColorDrawable( colorOff );
		res.addState( new int[]{}, dd2 );
		
		return res;
	}
	
	public static double parseDouble( String value, double def )
	{
		double res;
		try
		{
			res = Double.parseDouble( value );
		}catch( Exception ex )
		{
			// Any parse failure, including a null value, falls back to def.
			res = def;
		}
		
		return res;
	}
	
	public static float parseFloat( String value, float def )
	{
		return ( float ) parseDouble( value, def );
	}
	
	public static int parseInt( String value, int def )
	{
		// The value is parsed as a double first. "3.9" gives 3 by truncation toward zero, and
		// values beyond the int range are clamped by the cast.
		return ( int ) parseDouble( value, def );
	}
	
	public static String getDistance( float distance, int precision, String precisionType )
	{
		// precision sets the number of decimals; (1.5f, 2, "km") gives "1.50km" in a locale that
		// uses a dot.
		return String.format( "%." + precision + "f", distance ) + precisionType;
	}
	
	public static void eventBusRegister( Object instance )
	{
		// Checking isRegistered first means repeated calls register the instance only once.
		if( !EventBus.getDefault().isRegistered( instance ) )
		{
			EventBus.getDefault().register( instance );
		}
	}
	
	public static void eventBusUnregister( Object instance )
	{
		if( EventBus.getDefault().isRegistered( instance ) )
		{
			EventBus.getDefault().unregister( instance );
		}
	}
	
	public static String getRealPathFromURI( Context context, Uri contentUri )
	{
		String result = null;
		Cursor cursor = null;
		try
		{
			String pr = MediaStore.Images.Media.DATA;
			
			Log.e( "AppUtils: getRealPathFromURI: pr = " + pr );
			
			cursor = context.getContentResolver().query( contentUri, new String[]{pr}, null, null, null );
			// A null cursor or an empty result throws inside the try. The exception is printed and
			// null is returned, and finally still closes any cursor.
			int column_index = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA );
			cursor.moveToFirst();
			result = cursor.getString( column_index );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			if( cursor != null ) cursor.close();
		}
		Log.e( "AppUtils: getRealPathFromURI: result = " + result );
		return result;
	}
	
	public static int booleanToInteger( boolean value )
	{
		return value ? 1 : 0;
	}
	
	public static boolean integerToBoolean( int value )
	{
		// Any non-zero value maps to true, not just 1.
		return value != 0;
	}
	
	public static void startService( Context context )
	{
	}
}
