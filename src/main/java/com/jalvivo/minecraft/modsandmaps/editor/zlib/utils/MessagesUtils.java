/*
 * Shows short toasts and Material dialogs with one shared look. Toasts sit at the top of the
 * screen, 32dp down. Every dialog is built through MaterialDialogBuilder with the default
 * MaterialDialogTheme. Each dialog helper comes as a CharSequence overload and a
 * string-resource-id overload, calls show() itself and returns the live dialog, so the caller can
 * dismiss or update it.
 */
package com.jalvivo.minecraft.modsandmaps.editor.zlib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.materialdialog.MaterialDialogBuilder;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.materialdialog.MaterialDialogTheme;

public class MessagesUtils
{
	public static void toast( Context context, CharSequence text )
	{
		Toast toast = Toast.makeText( context, text, Toast.LENGTH_SHORT );
		// Gravity.TOP with a y offset converted from dp keeps the gap the same physical size on
		// screens of any density.
		toast.setGravity( Gravity.TOP, 0, Utils.dpToPx( context.getResources(), 32 ) );
		toast.show();
	}
	
	public static void toast( Context context, int statId )
	{
		Toast toast = Toast.makeText( context, statId, Toast.LENGTH_SHORT );
		toast.setGravity( Gravity.TOP, 0, Utils.dpToPx( context.getResources(), 32 ) );
		toast.show();
	}
	
	public static MaterialDialog dialog( Context context, CharSequence title, CharSequence texts )
	{
		MaterialDialog.Builder builder = new MaterialDialogBuilder( context )
			.theme( MaterialDialogTheme.DEFAULT( context ) )
			.content( texts )
			.positiveText( android.R.string.ok );
		
		// A null or empty title leaves the dialog without a title instead of showing a blank one.
		if( !TextUtils.isEmpty( title ) ) builder.title( title );
		
		MaterialDialog dialog = builder.show();
		
		return dialog;
	}
	
	public static MaterialDialog dialog( Context context, int title, int texts )
	{
		MaterialDialog.Builder builder = new MaterialDialogBuilder( context )
			.theme( MaterialDialogTheme.DEFAULT( context ) )
			.content( texts )
			.positiveText( android.R.string.ok );
		
		// Resource ids are positive, so 0 or a negative value is taken to mean no title.
		if( title > 0 ) builder.title( title );
		
		MaterialDialog dialog = builder.show();
		
		return dialog;
	}
	
	public static MaterialDialog question( Context context, CharSequence title, CharSequence texts, CharSequence btn1, CharSequence btn2, MaterialDialog.SingleButtonCallback onPositive, MaterialDialog.SingleButtonCallback onNegative )
	{
		MaterialDialog.Builder builder = new MaterialDialogBuilder( context )
			.theme( MaterialDialogTheme.DEFAULT( context ) )
			.content( texts )
			.positiveText( btn1 )
			.negativeText( btn2 );
		if( !TextUtils.isEmpty( title ) ) builder.title( title );
		// Null callbacks are simply not registered, so a caller can react to just one of the two
		// buttons.
		if( onPositive != null ) builder.onPositive( onPositive );
		if( onNegative != null ) builder.onNegative( onNegative );
		
		MaterialDialog dialog = builder.show();
		
		return dialog;
	}
	
	public static MaterialDialog question( Context context, int title, int texts, int btn1, int btn2, MaterialDialog.SingleButtonCallback onPositive, MaterialDialog.SingleButtonCallback onNegative )
	{
		MaterialDialog.Builder builder = new MaterialDialogBuilder( context )
			.theme( MaterialDialogTheme.DEFAULT( context ) )
			.content( texts )
			.positiveText( btn1 )
			.negativeText( btn2 );
		if( title > 0 ) builder.title( title );
		// The resource-id overload treats the title the same way, with ids of 0 or below skipped.
		if( onPositive != null ) builder.onPositive( onPositive );
		if( onNegative != null ) builder.onNegative( onNegative );
		
		MaterialDialog dialog = builder.show();
		
		return dialog;
	}
}
