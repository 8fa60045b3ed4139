/*
 * Shows a cancelable success popup whose title, description and button label come from string
 * resource ids. It is built fully in the constructor from the dialog_editor_success layout, and
 * create is a plain wrapper around the constructor.
 */
package com.jalvivo.minecraft.modsandmaps.editor.ui.dialogues;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;

import com.jalvivo.minecraft.modsandmaps.R;

public class DialogSuccess extends Dialog {

    public DialogSuccess(Context context, @StringRes int title, @StringRes int descr, @StringRes int buttonTitle) {
        super(context);
        // Window features can only be requested before content is set, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_editor_success);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);

        TextView textViewTitle = (TextView)findViewById(R.id.tvTitle);
        TextView textViewDescr = (TextView)findViewById(R.id.textViewDescr);
        AppCompatButton btnCancel = (AppCompatButton)findViewById(R.id.btnPositive);

        // getString throws Resources.NotFoundException for an unknown id, so every id passed must
        // be a valid string resource.
        textViewTitle.setText(context.getString(title));
        textViewDescr.setText(context.getString(descr));
        btnCancel.setText(context.getString(buttonTitle));

        btnCancel.setOnClickListener(view -> dismiss());
    }


    public static DialogSuccess create(Context context, @StringRes int title, @StringRes int descr, @StringRes int buttonTitle) {
        DialogSuccess dialogSuccess = new DialogSuccess(
                context,
                title,
                descr,
                buttonTitle
        );
        return dialogSuccess;
    }

}
