/*
 * Hosts a libGDX model view inside an Android layout and connects the editor's buttons and
 * controller objects to it through the default EventBus. onCreate sets up the Settings and Theme
 * singletons, inflates the layout, puts the libGDX view into lModelContainer and records the path
 * of an image shared in through the intent. Toolbar clicks post events such as undo, redo, zoom
 * and camera reset, while events coming back from the bus update the ScreenModel, the input-mode
 * controller and the toolbar views. The activity and its stored controllers are registered on the
 * bus in onResume and unregistered in onPause, so their subscriber methods receive events only
 * between those two calls. Activity and permission results are offered first to the new-character
 * controller, then to the save controller.
 */
package com.jalvivo.minecraft.modsandmaps.editor.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.admob.AdMobVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventErrorSkin;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventPickBackgroundColor;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventPickColor;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventPlay;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventRedo;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventResetCamera;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventUndo;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventUpdateScreen;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventZoom;
import com.jalvivo.minecraft.modsandmaps.editor.libgdx.LibGDX;
import com.jalvivo.minecraft.modsandmaps.editor.libgdx.ScreenModel;
import com.jalvivo.minecraft.modsandmaps.editor.settings.Settings;
import com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl.ViewsCtrlEnabledMap;
import com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl.ViewsCtrlImport;
import com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl.ViewsCtrlInputMode;
import com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl.ViewsCtrlNewCharacted;
import com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl.ViewsCtrlOutlines;
import com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl.ViewsCtrlSave;
import com.jalvivo.minecraft.modsandmaps.editor.ui.dialogues.DialogError;
import com.jalvivo.minecraft.modsandmaps.editor.utils.ExternalApps;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.theme.Theme;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.utils.Utils;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ActivitySkinEditor extends AndroidApplication
        implements ViewsCtrlSave.OnResultViewsCtrlSave {
    /**
     * Raised by the share button just before it starts the same save flow as the save button; it
     * is static, so it outlives this activity instance.
     */
    public static boolean SHOULD_SHARE = false;
    public static String minecraftPath = "";
    /**
     * Request code checked in onRequestPermissionsResult to rerun the new-character action once
     * the permission is granted.
     */
    public static final int REQUEST_CODE_DIALOG_NEW = 1002;
    /**
     * Request code checked in onRequestPermissionsResult to rerun the save action once the
     * permission is granted.
     */
    public static final int REQUEST_CODE_DIALOG_SAVE = 1003;
    public static String skinPath = "";
    /**
     * Path part of an image Uri received in the launching intent, or null when the intent carried
     * no image; it is set on every onCreate.
     */
    public static String imageUriPath;
    public static final String TAG = "ActivitySkinEditor";

    protected LibGDX libGDX;
    protected FrameLayout lUiContainer;
    protected ConstraintLayout lModelContainer;

    protected Button btnImport;
    protected ImageView ivButtonZoomPlus;
    protected ImageView ivButtonZoomMinus;
    protected ImageView ivButtonModeRotate;
    protected ImageView ivButtonModeFreeMove;

    protected ImageView ivButtonOutlines;
    protected ImageView ivButtonModeEraser;


    protected ImageView ivButtonPencil;
    protected ImageView ivButtonModeColorFill;
    protected View ivButtonColor;
    protected ImageView ivButtonBackgroundColor;
    protected ImageView ivButtonEyedropper;

    protected ImageView ivButtonRun;
    protected ImageView ivButtonRunBackground;

    protected AppCompatImageView ivButtonSave;
    protected AppCompatImageView ivButtonShare;
    /**
     * Result last reported through saveSkin; every EventUpdateScreen sets it back to false.
     */
    private boolean saveSussed = false;

    protected AppCompatButton ivButtonUndo;
    protected AppCompatButton ivButtonRedo;

    protected AppCompatButton ivButtonPlay;
    protected AppCompatButton ivButtonPartsClothes;
    protected AppCompatButton ivButtonParts;

    private ConstraintLayout bottomBar;
    private ConstraintLayout instrumentsLayout;

    private AppCompatButton ivButtonReset;
    private AppCompatImageView ivBack;

    private AppCompatButton ivButtonNewCharacter;

    protected AppCompatButton ivButtonNewCharacted;

    private AndroidApplicationConfiguration config;


    private ViewsCtrlNewCharacted ctrlNewCharacted;

    private ViewsCtrlImport ctrlImport;




    protected AppCompatImageView ivColorPreview;


    private View modelView;



    private ViewsCtrlSave ctrlSave;

    private ViewsCtrlInputMode ctrlInputMode;


    private ViewsCtrlEnabledMap ctrlEnabledMap;



    private boolean enabledClothes = false;

    private AdMobVideoRewarded mAdMobVideoRewarded;

    /**
     * The order of steps matters: Settings must exist before onResume calls
     * Settings.getInstance(), and the views must be looked up before listeners are attached and
     * the controllers are built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        int orientation = getResources().getConfiguration().orientation;

        Settings.createInstance(getApplicationContext());

        Theme.getInstance().init(getApplicationContext());

        setContentView(R.layout.rs_activity_editor);
        ivButtonReset = findViewById(R.id.ivButtonReset);
        ivBack = findViewById(R.id.ivBack);
        bottomBar = findViewById(R.id.bottomBar);
        instrumentsLayout = findViewById(R.id.instrumentsLayout);


        lModelContainer = findViewById(R.id.lModelContainer);

        ivButtonParts = findViewById(R.id.ivButtonParts);

        ivButtonOutlines = findViewById(R.id.ivButtonOutlines);

        ivButtonRedo = findViewById(R.id.ivButtonRedo);
        ivButtonSave = findViewById(R.id.ivButtonSave);

        ivButtonZoomPlus = findViewById(R.id.ivButtonZoomPlus);
        ivButtonZoomMinus = findViewById(R.id.ivButtonZoomMinus);
        ivButtonNewCharacter = findViewById(R.id.ivButtonNewCharacter);



        ivButtonPartsClothes = findViewById(R.id.ivButtonPartsClothes);

        ivButtonShare = findViewById(R.id.ivButtonShare);


        ivButtonPlay = findViewById(R.id.ivButtonPlay);

        ivButtonPencil = findViewById(R.id.ivButtonModePencil);
        ivButtonModeColorFill = findViewById(R.id.ivButtonModeColorFill);

        ivButtonColor = findViewById(R.id.ivButtonColor);

        ivButtonBackgroundColor = findViewById(R.id.ivButtonBackgroundColor);
        ivButtonEyedropper = findViewById(R.id.ivButtonEyedropper);
        ivButtonUndo = findViewById(R.id.ivButtonUndo);
        ivButtonModeRotate = findViewById(R.id.ivButtonModeRotate);
        ivButtonModeFreeMove = findViewById(R.id.ivButtonFreeMove);
        ivColorPreview = findViewById(R.id.ivColorPreview);

        // The wakelock is turned off, so the screen is not held on while the 3D model is shown.
        config = new AndroidApplicationConfiguration();
        config.useWakelock = false;

        // initializeForView starts the libGDX application for this activity and returns the
        // Android view it draws into; the container is emptied first so that view is its only
        // child.
        libGDX = new LibGDX(this);
        modelView = initializeForView(libGDX, config);
        lModelContainer.removeAllViews();
        lModelContainer.addView(modelView, 0);
        // ctrlSave is only assigned further down in onCreate, but the lambda reads it on click,
        // after onCreate has returned.
        ivButtonShare.setOnClickListener(view -> {
            SHOULD_SHARE=true;
            ctrlSave.onClick();
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        // Cleared first, so opening the editor without an image starts from Steve, not the last skin.
        imageUriPath = null;
        if(intent!=null) {
            String type = intent.getType();
            if(type != null && type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if(imageUri != null) {
                    imageUriPath = imageUri.getPath();
                }
            }
        }


        // These buttons only post events; whatever acts on them subscribes to the default bus
        // elsewhere.
        ivButtonUndo.setOnClickListener(view -> EventBus.getDefault().post(new EventUndo()));

        ivButtonReset.setOnClickListener(view -> EventBus.getDefault().post(new EventResetCamera()));

        ivButtonRedo.setOnClickListener(view -> EventBus.getDefault().post(new EventRedo()));

        ivButtonZoomPlus.setOnClickListener(view -> EventBus.getDefault().post(new EventZoom(EventZoom.Dirrection.POSITIVE)));

        ivButtonZoomMinus.setOnClickListener(view -> EventBus.getDefault().post(new EventZoom(EventZoom.Dirrection.NEGATIVE)));

        // The activity is passed twice, once as the host and once as the OnResultViewsCtrlSave
        // listener that receives saveSkin.
        ctrlSave = new ViewsCtrlSave(this, this);

        ctrlImport = new ViewsCtrlImport(this);

        // The outlines controller is not kept in a field, so it is never registered or
        // unregistered on the bus here.
        new ViewsCtrlOutlines(this);

        ctrlInputMode = new ViewsCtrlInputMode(this);

        ctrlEnabledMap = new ViewsCtrlEnabledMap(this);

        ctrlNewCharacted = new ViewsCtrlNewCharacted(this);

    }

    /**
     * Subscribers are registered before super.onResume; the color preview is reloaded from
     * Settings so it shows the stored color even if no pick event arrived while paused.
     */
    @Override
    protected void onResume() {
        Utils.eventBusRegister(this);
        Utils.eventBusRegister(ctrlSave);
        Utils.eventBusRegister(ctrlInputMode);
        Utils.eventBusRegister(ctrlEnabledMap);

        Utils.eventBusRegister(ctrlNewCharacted);
        ivColorPreview.setBackgroundColor(Settings.getInstance().getColor().toAndroidColor());
        Utils.eventBusRegister(ctrlImport);

        super.onResume();
    }

    /**
     * Unregisters exactly the objects registered in onResume, so events are not delivered to a
     * paused activity.
     */
    @Override
    protected void onPause() {
        Utils.eventBusUnregister(this);
        Utils.eventBusUnregister(ctrlSave);
        Utils.eventBusUnregister(ctrlInputMode);
        Utils.eventBusUnregister(ctrlEnabledMap);

        Utils.eventBusUnregister(ctrlNewCharacted);
        Utils.eventBusUnregister(ctrlImport);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The libGDX view is removed from its container before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        lModelContainer.removeAllViews();
        super.onDestroy();
    }

    /**
     * Each controller returns true when it recognises the request code and has handled the result;
     * only a result that neither controller claims reaches the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (ctrlNewCharacted.onActivityResult(requestCode, resultCode, intent)) {
            return;
        }

        if (ctrlSave.onActivityResult(this, requestCode, resultCode, intent)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Subscribers without a thread mode run on the thread that posted the event, which may not be
     * the UI thread, so the dialog is shown through runOnUiThread.
     */
    @Subscribe
    public void onEvent(EventErrorSkin eventErrorSkin) {
        runOnUiThread(() -> DialogError.create(ActivitySkinEditor.this, R.string.di_error_skin_size_title,
                R.string.di_error_skin_size_text, android.R.string.ok).show());
    }

    /**
     * Only the first grant result is checked. An empty permissions array, which Android passes
     * when the request is interrupted, does nothing. For request code 10001 the general accepted
     * or denied toast is shown as well as the image-picker branch, and any exception is printed
     * and swallowed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (permissions.length != 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == REQUEST_CODE_DIALOG_NEW) {
                        ctrlNewCharacted.onClick();
                    } else if (requestCode == REQUEST_CODE_DIALOG_SAVE) {
                        ctrlSave.onClick();
                    }
                    ToastUtil.show(ActivitySkinEditor.this, R.string.permission_accepted);
                } else {
                    ToastUtil.show(ActivitySkinEditor.this, R.string.permission_denied);
                }

                if (requestCode == 10001) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        ExternalApps.startImagePicker(ActivitySkinEditor.this, 20000);
                    } else {
                        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The color is applied to the current libGDX screen and also saved, so it persists beyond this
     * session.
     */
    @Subscribe
    public void onEvent(EventPickBackgroundColor eventPickBackgroundColor) {
        ((ScreenModel) libGDX.getScreen()).setBackgroundColor(eventPickBackgroundColor.color);
        Settings.getInstance().saveBackgroundColor(eventPickBackgroundColor.color);
    }

    /**
     * The play flag drives three things: the screen's animation, ctrlInputMode.isPlay and the play
     * button's tint (green when playing, dark grey when not). With play true, every editing
     * control below becomes INVISIBLE; that keeps its layout space, so the views do not shift when
     * play turns off again.
     */
    @Subscribe
    public void onEvent(EventPlay eventPlay) {
        boolean play = eventPlay.b;
        ((ScreenModel) libGDX.getScreen()).setPlay(eventPlay.b);
        ctrlInputMode.isPlay = play;
        ivButtonPlay.setBackgroundTintList(ColorStateList.valueOf(getColor(eventPlay.b ? R.color.rs_main_green : R.color.rs_main_dark_grey)));
        runOnUiThread(() -> {
            findViewById(R.id.ivButtonModePencil).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            findViewById(R.id.ivButtonModeColorFill).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            findViewById(R.id.ivButtonColor).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            findViewById(R.id.ivButtonEyedropper).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            findViewById(R.id.ivButtonModeRotate).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            findViewById(R.id.ivButtonFreeMove).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            findViewById(R.id.ivButtonBackgroundColor).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            ivButtonRedo.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            ivButtonUndo.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            ivButtonZoomMinus.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            bottomBar.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            instrumentsLayout.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            ivButtonZoomPlus.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            findViewById(R.id.ivButtonNewCharacter).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            ivButtonSave.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            findViewById(R.id.ivButtonParts).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            ivButtonOutlines.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            ivButtonPartsClothes.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
        });
    }

    /**
     * The color reaches the input-mode controller, which uses it for drawing, and the preview
     * swatch, both on the UI thread.
     */
    @Subscribe
    public void onEvent(EventPickColor eventPickColor) {
        runOnUiThread(() -> {
            ctrlInputMode.setColor(eventPickColor.color);
            ivColorPreview.setBackgroundColor(eventPickColor.color.toAndroidColor());
        });
    }

    /**
     * Callback from ViewsCtrlSave that reports whether the last save succeeded.
     */
    @Override
    public void saveSkin(boolean sussed) {
        saveSussed = sussed;
    }


    /**
     * A screen update means the skin has changed since the last save, so the saved flag is
     * cleared.
     */
    @Subscribe
    public void onEvent(EventUpdateScreen eventUpdateScreen) {
        runOnUiThread(() -> saveSkin(false));
    }



    /**
     * Every touch is first passed to DetectTouchUtils, tagged with the libGDX package name, before
     * normal dispatch; the value returned by the base class is left unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.activityOnTouch("com.badlogic.gdx", ev);
        return super.dispatchTouchEvent(ev);
    }
}
