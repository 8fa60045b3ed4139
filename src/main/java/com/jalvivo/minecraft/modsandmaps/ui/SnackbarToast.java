/*
 * Constructing an instance at once shows a long-duration snackbar over the activity's content
 * view, with message and action label given as string resource ids and both texts restyled. The
 * context must be an Activity, since it is cast to one. The shorter overloads pass a null
 * listener, and the shortest also uses the close string as the action label.
 */
package com.jalvivo.minecraft.modsandmaps.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarToast {
    public SnackbarToast(Context context, int message, int actionText, View.OnClickListener onClickListener) {
        View mView = ((Activity)context).findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(mView, message, Snackbar.LENGTH_LONG);

        View snackbarView = snackbar.getView();
        TextView messageTextView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        messageTextView.setTextAppearance(R.style.snackbarText);

        snackbar.setAction(actionText, onClickListener);

        TextView actionTextView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_action);
        actionTextView.setTextAppearance(R.style.snackbarText);
        actionTextView.setTextColor(((Activity)context).getColor(R.color.rs_main_green));

        snackbar.show();
    }

    public SnackbarToast(Context context, int message, int actionText) {
        this(context, message, actionText, null);
    }

    public SnackbarToast(Context context, int message) {
        this(context, message, R.string.close, null);
    }
}
