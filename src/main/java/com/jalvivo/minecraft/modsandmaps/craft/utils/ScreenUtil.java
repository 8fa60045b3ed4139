/*
 * Static helpers for view animation, screen sizing and name-based resource lookup. expand() and
 * collapse() animate a view's layout height between zero and its natural height over a duration
 * scaled to that height, and toggleView() picks one from the current visibility. The column
 * helpers derive a grid width from getScreenWidthInDp and orientation, the *ByName methods resolve
 * resource ids in this package, and restartApp relaunches through a null-checked startActivity
 * wrapper.
 */
package com.jalvivo.minecraft.modsandmaps.craft.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.safedk.android.utils.Logger;

public class ScreenUtil {

    public interface OnCustomName {
        void onCustomName(String name);
    }

    public static void collapse(final View view) {

        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view with GONE instead of leaving height 0, so it takes
                // no space and toggleView() later treats it as collapsed.
                if(interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                }else{
                    // Linear shrink by the interpolated fraction, e.g. 200 px at fraction 0.25
                    // gives 200 - 50 = 150 px.
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 2ms per dp
        a.setInterpolator(new AccelerateInterpolator());
        // Two milliseconds per dp of height, e.g. 300 px at density 2 is 150 dp, giving 300 ms; a
        // zero height gives a zero duration.
        a.setDuration((int)(initialHeight / view.getContext().getResources().getDisplayMetrics().density)*2);
        view.startAnimation(a);
    }

    /**
     * Converts dp to pixels with the display density, e.g. 16 dp at density 2.625 gives 42.0 px.
     */
    public static float dpToPx(final Context context, final int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * Measures at the parent's exact width with unbounded height to learn the full content height,
     * so the parent must already be laid out; a parent width of 0 measures the view at zero width.
     */
    public static void expand(final View view) {
        //Save the height for reuse later
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int measuredHeight = view.getMeasuredHeight();

        //Prepare to grow the view
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Grows linearly to the measured height, then switches to WRAP_CONTENT on the last
                // frame so the view can still resize if its content changes.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)(measuredHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 2ms per dp
        a.setInterpolator(new AccelerateInterpolator());
        // Same two-ms-per-dp rule as collapse(), based on the measured target height.
        a.setDuration((int) (measuredHeight / view.getContext().getResources().getDisplayMetrics().density)*2);
        view.startAnimation(a);
    }

    public static int getAnimResourceByName(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists; the same holds
        // for the other *ByName lookups here.
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static int getColorByName(Context context, String name) {
        // An unknown name gives id 0, which getColor rejects with Resources.NotFoundException.
        return context.getResources().getColor(context.getResources().getIdentifier(name, "color", context.getPackageName()));
    }

    /**
     * Four columns when the screen is at least 720 dp wide or in landscape, otherwise three; e.g.
     * a 411 dp phone in portrait gets 3.
     */
    public static int getColumns(Activity activity) {
        int columns;

        float screenWidthInDp = getScreenWidthInDp(activity);

        if (screenWidthInDp >= 720 || activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columns = 4;
        } else{
            columns = 3;
        }

        return columns;
    }

    /**
     * Wide screens get eight columns in any orientation; narrower screens get 4 in landscape and 3
     * in portrait.
     */
    public static int getColumnsFullScreen(Activity activity) {
        int columns;

        float screenWidthInDp = getScreenWidthInDp(activity);

        if (screenWidthInDp >= 720) {
            columns = 8;
        } else{
            if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columns = 4;
            }else{
                columns = 3;
            }
        }

        return columns;
    }

    public static int getDrawableResourceByName(Context context, String name) {
        // Tries the type name "drawable-v21" first and falls back to plain "drawable" when that
        // lookup returns 0.
        int resourceId = context.getResources().getIdentifier(name, "drawable-v21", context.getPackageName());
        if(resourceId == 0){
            resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        return resourceId;
    }

    /**
     * Appends "_card" to the icon name, e.g. "sword" becomes "sword_card", and resolves it through
     * getDrawableResourceByName.
     */
    public static int getDrawableResourceCardFromIcon(Context context, String name) {
        String cardName = name + "_card";
        return getDrawableResourceByName(context, cardName);
    }

    public static int getIdResourceByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutResourceByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getRawResourceByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    /**
     * returns current screen width in density dependent pixel (dp)
     * @param activity context activity
     * @return float
     */
    public static float getScreenWidthInDp(Activity activity) {
        //get window manager
        final Display display = activity.getWindowManager().getDefaultDisplay();

        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = activity.getResources().getDisplayMetrics().density;
        int heightPixels = outMetrics.heightPixels;
        // Pixel width divided by density, e.g. 1080 px at density 2.625 is about 411 dp.
        float dpWidth = outMetrics.widthPixels / density;

        return dpWidth;
    }

    public static int getStringResourceByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * Uses the package's own launch intent; FLAG_ACTIVITY_NEW_TASK lets startActivity run from a
     * non-activity context.
     */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
    }

    /**
     * Only GONE counts as hidden, so a VISIBLE or INVISIBLE view is collapsed.
     */
    public static void toggleView(View v) {

        if (v.getVisibility() == View.GONE) {
            ScreenUtil.expand(v);
        } else {
            ScreenUtil.collapse(v);
        }
    }

    /**
     * Weights add up to 1 with green counting most, so channels in 0..255 give a result in 0..255,
     * e.g. white gives 255 and pure red about 54.2.
     */
    public static double getBrightness(int red, int green, int blue) {
        return (0.2126*red) + (0.7152*green) + (0.0722*blue);
    }

    /**
     * Values above Integer.MAX_VALUE are reduced modulo Integer.MAX_VALUE, e.g. MAX_VALUE + 5
     * gives 5; other values are cast directly, keeping only the low 32 bits.
     */
    public static int longToInt (long longNumber) {
        if(longNumber > Integer.MAX_VALUE) {
            return (int)(longNumber%Integer.MAX_VALUE);
        }else {
            return (int)longNumber;
        }
    }

    /**
     * Rounds to the nearest multiple of roundTo, e.g. 17 with 5 gives round(3.4) * 5 = 15, and
     * 17.5 gives round(3.5) * 5 = 20.
     */
    public static int roundToNearest(double number, int roundTo){
        return (int) (roundTo * Math.round(number / roundTo));
    }

    /**
     * Same behaviour as the wrapper in Item: logs a fixed debug line, skips a null intent,
     * otherwise calls startActivity.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
