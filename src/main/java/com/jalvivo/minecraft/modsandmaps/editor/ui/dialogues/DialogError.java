/*
 * Shows a cancelable popup whose title, description and single button label all come from string
 * resource ids. The constructor builds and fills the whole view at once, so the dialog is ready
 * for show() as soon as it exists, and create only wraps the constructor.
 */
package com.jalvivo.minecraft.modsandmaps.editor.ui.dialogues;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;

import com.jalvivo.minecraft.modsandmaps.R;

public class DialogError extends Dialog {

    public DialogError(Context context, @StringRes int title, @StringRes int descr, @StringRes int buttonTitle) {
        super(context);
        // This must come before setContentView, because Android refuses window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_editor_error);
        // Clears the default window background so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);

        TextView textViewTitle = (TextView)findViewById(R.id.tvTitle);
        TextView textViewDescr = (TextView)findViewById(R.id.textViewDescr);
        AppCompatButton btnCancel = (AppCompatButton)findViewById(R.id.btnPositive);

        textViewTitle.setText(context.getString(title));
        textViewDescr.setText(context.getString(descr));
        btnCancel.setText(context.getString(buttonTitle));

        // The button only closes the dialog; nothing is reported back to the caller.
        btnCancel.setOnClickListener(view -> dismiss());
    }


    public static DialogError create(Context context, @StringRes int title, @StringRes int descr, @StringRes int buttonTitle) {
        DialogError dialogError = new DialogError(
                context,
                title,
                descr,
                buttonTitle
        );
        return dialogError;
    }

}
