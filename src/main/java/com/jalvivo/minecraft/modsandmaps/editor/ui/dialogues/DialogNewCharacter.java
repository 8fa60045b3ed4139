/*
 * Asks how to start a new character skin and reports the choice through a Listener. create sets up
 * the window and layout; then, when the dialog is first shown, onCreate wires two buttons. Each
 * button calls the listener with its Item and then closes the dialog.
 */
package com.jalvivo.minecraft.modsandmaps.editor.ui.dialogues;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;

import com.jalvivo.minecraft.modsandmaps.R;

public class DialogNewCharacter extends Dialog {

    private Context context;
    private Listener listener;

    /**
     * Stores the listener for the click handlers; it must be non-null by the time a button is
     * tapped.
     */
    public DialogNewCharacter(Context context, Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    public static DialogNewCharacter create(Context context, Listener listener) {
        DialogNewCharacter view = new DialogNewCharacter(context, listener);
        // The layout is set here rather than in the constructor, so build the dialog through
        // create: onCreate looks the buttons up in this layout and would find none after a bare
        // constructor call.
        view.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.setContentView(R.layout.dialog_new_skin);
        view.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        view.setCancelable(true);
        return view;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatButton btnSteve = (AppCompatButton)findViewById(R.id.tvSteveSkin);
        AppCompatButton btnGallery = (AppCompatButton)findViewById(R.id.tvGallery);
        btnSteve.setOnClickListener(view -> {
            // The listener runs before dismiss, while the dialog is still open.
            listener.onDialogNewCharacterEvent(Item.STEVE_SKIN);
            dismiss();

        });
        btnGallery.setOnClickListener(view -> {
            listener.onDialogNewCharacterEvent(Item.GALLERY);
            dismiss();
        });
    }

    public interface Listener {
        void onDialogNewCharacterEvent(Item item);
    }

    public enum Item {
        STEVE_SKIN,
        GALLERY
    }
}
