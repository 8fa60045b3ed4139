/*
 * Draws a view background that reacts to touch: for a brief moment the normal background, then the
 * pressed background, then a circle that grows from the touch point and fades over the pressed
 * background. The Installer collects the drawables and the ripple color, builds the drawable and
 * sets it as the background. The drawable makes itself the view's touch listener. onTouch records
 * the touch point, start time and farthest-corner distance, and sets viewTouched. draw compares
 * the elapsed time with the delays to pick a phase and calls invalidateSelf to keep animating.
 */
package com.jalvivo.minecraft.modsandmaps.editor.zlib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

public class RippleDrawable
	extends android.graphics.drawable.Drawable
	implements View.OnTouchListener
{
	/**
	 * Phase limits in seconds, compared with dTime(): up to 0.016 s the normal background is
	 * drawn, up to 0.128 s the pressed one, and after that the ripple.
	 */
	private static final float DELAY_TOUCH      = 0.016f;
	private static final float DELAY_RIPPLE     = 0.128f;
	
	private static final int RADIUS_MIN_DP             = 2;
	/**
	 * Growth speed of the ripple radius in dp per second; the constructor converts it to pixels
	 * once.
	 */
	private static final int RADIUS_VELOCITY_DP_PER_SECOND_NORMAL = 160;
	private static final int RADIUS_VELOCITY_DP_PER_SECOND_FAST   = 320;
	
	private Drawable    bgNormal;
	private Drawable    bgPressed;
	private Paint       ripplePaint;
	
	private long        timeStart;
	private boolean     viewTouched;
	private float       rippleCenterX;
	private float       rippleCenterY;
	private float       rippleRadius;
	private float       rippleRadiusMin;
	private float       rippleRadiusMax;
	private float       rippleVelocityNormal;
	
	private RippleDrawable( View view, Drawable drawableNormal, Drawable drawablePressed, int rippleColor )
	{
		bgNormal  = drawableNormal;
		bgPressed = drawablePressed;
		// An empty ColorDrawable placeholder keeps bgPressed non-null, which drawRipple relies on
		// because it draws it without a check.
		if( bgPressed == null ) bgPressed = new ColorDrawable();
		
		rippleRadiusMin      = Utils.dpToPx( view.getResources(), RADIUS_MIN_DP );
		rippleVelocityNormal = Utils.dpToPx( view.getResources(), RADIUS_VELOCITY_DP_PER_SECOND_NORMAL );
		float rippleVelocityFast   = Utils.dpToPx( view.getResources(), RADIUS_VELOCITY_DP_PER_SECOND_FAST );
		
		ripplePaint = new Paint();
		ripplePaint.setColor( rippleColor );
		ripplePaint.setAntiAlias( true );
		ripplePaint.setFilterBitmap( true );
		ripplePaint.setDither( true );
		
		// SRC_ATOP paints the circle only where the pressed background already has pixels, so the
		// ripple takes the background's shape, such as rounded corners.
		ripplePaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_ATOP ) );
		
		// Becoming the touch listener replaces any listener the view already had.
		view.setOnTouchListener( this );
	}
	
	@Override
	public void  draw( Canvas canvas )
	{
		if( viewTouched )
		{
			float dTime = dTime();
			
			if( dTime <= DELAY_TOUCH )
			{
				drawNormal( canvas );
				invalidateSelf();
			}
			else if( dTime > DELAY_RIPPLE )
			{
				dTime = dTime - DELAY_RIPPLE;
				// Alpha starts at 220 and drops by 128 per second after the delay, with a floor of
				// 20. For example, 0.5 s into the ripple gives 220 - 64 = 156, and the floor is
				// reached after about 1.56 s.
				int alpha = 220 - ( ( int ) ( 160 * 0.8f * dTime ) );
				alpha = Math.max( 20, alpha );
				ripplePaint.setAlpha( alpha );
				// The radius grows linearly from the 2dp minimum. Redraws stop once it reaches
				// rippleRadiusMax, so the last frame stays until something invalidates again.
				rippleRadius = rippleRadiusMin + rippleVelocityNormal * dTime;
				drawRipple( canvas, rippleCenterX, rippleCenterY, rippleRadius, ripplePaint );
				if( rippleRadius < rippleRadiusMax ) invalidateSelf();
			}
			else
			{
				drawPressed( canvas );
				invalidateSelf();
			}
		}
		else
		{
			drawNormal( canvas );
		}
	}
	
	public void drawNormal( Canvas canvas )
	{
		if( bgNormal != null )
		{
			bgNormal.setBounds( 0, 0, canvas.getWidth(), canvas.getHeight() );
			bgNormal.draw( canvas );
		}
	}
	
	@SuppressWarnings( "deprecation" )
	public void drawPressed( Canvas canvas )
	{
		if( bgPressed != null )
		{
			bgPressed.setBounds( 0, 0, canvas.getWidth(), canvas.getHeight() );
			bgPressed.draw( canvas );
		}
	}
	
	public void drawRipple( Canvas canvas, float x, float y, float radius, Paint paint )
	{
		bgPressed.setBounds( 0, 0, canvas.getWidth(), canvas.getHeight() );
		
		// A new bitmap for each frame holds the blending: the pressed background and the circle
		// are combined off-screen, then copied onto the real canvas.
		Bitmap bitmap = Bitmap.createBitmap( canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888 );
		Canvas buffer = new Canvas( bitmap );
		
		bgPressed.draw( buffer );
		buffer.drawCircle( x, y, radius, paint );
		canvas.drawBitmap( bitmap, 0, 0, new Paint() );
	}
	
	@Override
	public void setColorFilter( ColorFilter filter )
	{
	
	}
	
	@Override
	public int getOpacity()
	{
		return 0;
	}
	
	@Override
	public void setAlpha( int alpha )
	{
	
	}
	
	private float dTime()
	{
		// Milliseconds since ACTION_DOWN, converted to seconds so they compare directly with the
		// delay constants.
		return ( ( float ) ( System.currentTimeMillis() - timeStart ) ) * 0.001f;
	}
	
	@Override
	public boolean onTouch( View view, MotionEvent event )
	{
		switch( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				// The press only counts if it lands strictly inside the view, but the ripple state
				// below is reset either way.
				viewTouched = testTouchedView( view.getWidth(), view.getHeight(), event.getX(), event.getY() );
				rippleCenterX = event.getX();
				rippleCenterY = event.getY();
				rippleRadius = rippleRadiusMin;
				// The largest distances to an edge, horizontal and vertical, give the farthest
				// corner. For example, a 100x50 view touched at (30,10) has dx 70, dy 40 and a
				// maximum radius of sqrt(6500), about 80.6 px.
				float dx = Math.max( Math.abs( rippleCenterX ), Math.abs( view.getWidth() - rippleCenterX ) );
				float dy = Math.max( Math.abs( rippleCenterY ), Math.abs( view.getHeight() - rippleCenterY ) );
				rippleRadiusMax = ( float ) Math.sqrt( dx * dx + dy * dy );
				
				timeStart = System.currentTimeMillis();
				invalidateSelf();
				// Returning true on ACTION_DOWN claims the gesture; all later events return false.
				return true;
			case MotionEvent.ACTION_UP:
				if( viewTouched && testTouchedView( view.getWidth(), view.getHeight(), event.getX(), event.getY() ) )
				{
					// The click is fired here, only when the finger is lifted inside the view
					// after a press that began inside it.
					view.callOnClick();
					viewTouched = false;
					invalidateSelf();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if( viewTouched )
				{
					viewTouched = false;
					invalidateSelf();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Sliding out cancels the press. Moving back in does not restore it, because only
				// ACTION_DOWN sets viewTouched again.
				if( viewTouched && !testTouchedView( view.getWidth(), view.getHeight(), event.getX(), event.getY() ) )
				{
					viewTouched = false;
					invalidateSelf();
				}
				break;
		}
		
		return false;
	}
	
	public boolean testTouchedView( float width, float height, float x, float y )
	{
		// Edges are excluded: a touch at x = 0 or x = width does not count as inside.
		return x > 0 && x < width
			&& y > 0 && y < height;
	}
	
	/**
	 * Builder for the drawable. Its setters return this for chaining, and nothing takes effect
	 * until an install method runs. A ripple color that is never set stays 0.
	 */
	public static class Installer
	{
		private View       view;
		private Drawable   backgroundPressed;
		private Drawable   backgroundNormal;
		private int        rippleColor;
		
		public Installer( View view )
		{
			this.view = view;
		}
		
		public Installer setBackgroundNormal( Drawable drawable )
		{
			backgroundNormal  = drawable;
			return this;
		}
		
		public Installer setBackgroundNormal( int drawableResId )
		{
			backgroundNormal  = view.getContext().getDrawable( drawableResId );
			return this;
		}
		
		public Installer setBackgroundPressed( Drawable drawable )
		{
			backgroundPressed = drawable;
			return this;
		}
		
		public Installer setBackgroundPressed( int drawableResId )
		{
			backgroundPressed  = view.getContext().getDrawable( drawableResId );
			return this;
		}
		
		public Installer setRippleColor( int color )
		{
			rippleColor       = color;
			return this;
		}
		
		public Installer setRippleColor( String color )
		{
			// Color.parseColor throws IllegalArgumentException for strings it cannot parse.
			rippleColor       = Color.parseColor( color );
			return this;
		}
		
		public void install()
		{
			RippleDrawable drawable = new RippleDrawable( view, backgroundNormal, backgroundPressed, rippleColor );
			
			view.setBackground( drawable );
		}
		
		public void install( Drawable backgroundNormal, Drawable backgroundPressed, String rippleColor )
		{
			this.backgroundNormal = backgroundNormal;
			this.backgroundPressed = backgroundPressed;
			this.rippleColor = Color.parseColor( rippleColor );
			install();
		}
		
		public void install( Drawable backgroundNormal, Drawable backgroundPressed, int rippleColor )
		{
			this.backgroundNormal = backgroundNormal;
			this.backgroundPressed = backgroundPressed;
			this.rippleColor = rippleColor;
			install();
		}
		
		public void install( int backgroundNormal, int backgroundPressed, String rippleColor )
		{
			this.backgroundNormal = ResourcesCompat.getDrawable( view.getResources(), backgroundNormal, null );
			this.backgroundPressed = ResourcesCompat.getDrawable( view.getResources(), backgroundPressed, null );
			this.rippleColor = Color.parseColor( rippleColor );
			install();
		}
		
		public void install( int backgroundNormal, int backgroundPressed, int rippleColor )
		{
			this.backgroundNormal = ResourcesCompat.getDrawable( view.getResources(), backgroundNormal, null );
			this.backgroundPressed = ResourcesCompat.getDrawable( view.getResources(), backgroundPressed, null );
			this.rippleColor = rippleColor;
			install();
		}
	}
}
