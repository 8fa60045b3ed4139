/*
 * Drives the editor's toolbar of input-mode buttons. Pencil, fill, eyedropper, rotate and
 * free-move behave as a radio group: each click gives its own button the green background, gives
 * the other four the black one, and posts an EventSetInputMode with the matching
 * ModelInputController mode. The colour and background buttons open DialogPalette with the colour
 * saved in Settings. The play button posts an EventPlay asking for the opposite of isPlay. The
 * constructor ends by clicking rotate, so ROTATION is the starting mode.
 */
package com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventPickColor;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventPlay;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventSetInputMode;
import com.jalvivo.minecraft.modsandmaps.editor.model.ModelInputController;
import com.jalvivo.minecraft.modsandmaps.editor.settings.Settings;
import com.jalvivo.minecraft.modsandmaps.editor.ui.activity.ActivitySkinEditor;
import com.jalvivo.minecraft.modsandmaps.editor.ui.dialogues.DialogPalette;
import com.jalvivo.minecraft.modsandmaps.editor.utils.AppColor;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ViewsCtrlInputMode {

    /**
     * Changed only through setPlay, not by the play button. Two taps before setPlay is called
     * therefore post the same EventPlay value twice.
     */
    public boolean isPlay = false;
    private ImageView ivButtonModePencil;
    private ImageView ivButtonModeColorFill;
    private View ivButtonColor;
    private ImageView ivButtonEyedropper;
    private ImageView ivButtonModeEraser;
    private ImageView ivButtonModeRotate;
    private final ImageView ivButtonModeFreeMove;
    private AppCompatButton ivButtonPlay;

    public ViewsCtrlInputMode(final ActivitySkinEditor context) {
        ivButtonModePencil = (ImageView) context.findViewById(R.id.ivButtonModePencil);
        ivButtonModeColorFill = (ImageView) context.findViewById(R.id.ivButtonModeColorFill);
        ivButtonColor = context.findViewById(R.id.ivButtonColor);
        ivButtonEyedropper = (ImageView) context.findViewById(R.id.ivButtonEyedropper);
        ivButtonModeEraser = (ImageView) context.findViewById(R.id.ivButtonModeEraser);
        ivButtonModeRotate = (ImageView) context.findViewById(R.id.ivButtonModeRotate);
        ivButtonModeFreeMove = (ImageView) context.findViewById(R.id.ivButtonFreeMove);
        ImageView ivButtonBackgroundColor = (ImageView) context.findViewById(R.id.ivButtonBackgroundColor);
        ImageView ivButtonDefaultPosition = (ImageView) context.findViewById(R.id.ivButtonDefaultPosition);
        ivButtonPlay = (AppCompatButton) context.findViewById(R.id.ivButtonPlay);

        ivButtonPlay.setOnClickListener(view -> {
            EventBus.getDefault().post(new EventPlay(!isPlay));
        });

        // Every mode handler must unselect all other mode buttons by hand. A new mode button needs
        // an unselect line added to each existing handler, and the existing ones added to it.
        ivButtonModePencil.setOnClickListener(view -> {
            selectButton(ivButtonModePencil);
            unselectButton(ivButtonModeColorFill);
            unselectButton(ivButtonEyedropper);
            unselectButton(ivButtonModeRotate);
            unselectButton(ivButtonModeFreeMove);
            EventBus.getDefault().post(new EventSetInputMode(ModelInputController.Mode.PENCIL));
        });
        ivButtonModeColorFill.setOnClickListener(view -> {
            unselectButton(ivButtonModePencil);
            selectButton(ivButtonModeColorFill);
            unselectButton(ivButtonEyedropper);
            unselectButton(ivButtonModeRotate);
            unselectButton(ivButtonModeFreeMove);
            EventBus.getDefault().post(new EventSetInputMode(ModelInputController.Mode.FILL));
        });
        // The boolean tells DialogPalette which colour is being edited: false here for the
        // background colour, true below for the drawing colour.
        ivButtonBackgroundColor.setOnClickListener(view -> DialogPalette.create(context, Settings.getInstance().getBackgroundColor(), false)
                .show());
        ivButtonColor.setOnClickListener(view -> DialogPalette.create(context, Settings.getInstance().getColor(), true)
                .show());
        ivButtonEyedropper.setOnClickListener(view -> {
            unselectButton(ivButtonModePencil);
            unselectButton(ivButtonModeColorFill);
            selectButton(ivButtonEyedropper);
            unselectButton(ivButtonModeRotate);
            unselectButton(ivButtonModeFreeMove);
            EventBus.getDefault().post(new EventSetInputMode(ModelInputController.Mode.PIPET));
        });
        ivButtonModeRotate.setOnClickListener(view -> {
            unselectButton(ivButtonModePencil);
            unselectButton(ivButtonModeColorFill);
            unselectButton(ivButtonEyedropper);
            unselectButton(ivButtonModeFreeMove);
            selectButton(ivButtonModeRotate);
            EventBus.getDefault().post(new EventSetInputMode(ModelInputController.Mode.ROTATION));
        });
        ivButtonModeFreeMove.setOnClickListener(view -> {
            unselectButton(ivButtonModePencil);
            unselectButton(ivButtonModeColorFill);
            unselectButton(ivButtonEyedropper);
            unselectButton(ivButtonModeRotate);
            selectButton(ivButtonModeFreeMove);
            EventBus.getDefault().post(new EventSetInputMode(ModelInputController.Mode.FREE_MOVE));
        });

        // Runs the rotate handler at once, so its button is highlighted and an
        // EventSetInputMode(ROTATION) is posted before any user input.
        ivButtonModeRotate.performClick();
        // Writes the colour already stored in Settings back through saveColor.
        setColor(Settings.getInstance().getColor());
    }

    private void selectButton(View view) {
        view.setBackgroundResource(R.drawable.bg_btn_green);
    }

    private void unselectButton(View view) {
        view.setBackgroundResource(R.drawable.bg_btn_black);
    }

    @Subscribe
    public void onEvent(EventPickColor eventPickColor) {
    }

    public void setColor(AppColor appColor) {
        Settings.getInstance().saveColor(appColor);
    }

    public void setPlay(boolean animation) {
        isPlay = animation;
    }
}
