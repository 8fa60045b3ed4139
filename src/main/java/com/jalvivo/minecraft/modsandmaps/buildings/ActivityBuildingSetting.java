/*
 * Guides the user through placing a downloaded structure into one of their local Minecraft worlds:
 * pick a world, choose position, height and rotation on a mini map, run the native LevelDB build,
 * then show success, failure or undo. Progress is held in the Step value `step`, and
 * onCreateValidate routes to the matching screen from it. Static fields (the current instance, the
 * world-list thread, the build and progress threads) let background work reach whichever instance
 * is current after the activity is recreated. The build runs on threadBuildStart while a polling
 * thread copies LeveldbLib's progress counters to the bar every 100 ms, and instanceState writes
 * and reads the state through the Bundle.
 */
package com.jalvivo.minecraft.modsandmaps.buildings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalvivo.minecraft.modsandmaps.App;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityAppParent;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityShop;
import com.jalvivo.minecraft.modsandmaps.adapter.ImageViewPagerAdapter;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractBanner;
import com.jalvivo.minecraft.modsandmaps.buildings.leveldb.DirWorlds;
import com.jalvivo.minecraft.modsandmaps.buildings.leveldb.DirWorldsCopyFiles;
import com.jalvivo.minecraft.modsandmaps.buildings.leveldb.LeveldbLib;
import com.jalvivo.minecraft.modsandmaps.buildings.leveldb.LeveldbSupport;
import com.jalvivo.minecraft.modsandmaps.dialogs.UniversalDialogFragment;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.SerializableJSONObject;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseUserPropertiesManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.BillingManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadManager;
import com.jalvivo.minecraft.modsandmaps.util.ContentHelper;
import com.jalvivo.minecraft.modsandmaps.util.FileSupport;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;
import com.jalvivo.minecraft.modsandmaps.util.StringUtil;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;
import com.jalvivo.minecraft.modsandmaps.util.UrlHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the PurchasesUpdatedListener for billing queries, so purchase results arrive in
 * onPurchasesUpdated, which can switch the mini map on.
 */
public class ActivityBuildingSetting extends ActivityAppParent implements PurchasesUpdatedListener {

    public final static int REQUEST_CODE = 984;
    /**
     * Upper bound used by setHeight: the structure's top, y plus the item's Y size, may not exceed
     * this.
     */
    private final int MAX_HEIGHT = 255;
    /**
     * The instance currently driving the UI. It is set in onCreateValidate and cleared in
     * onDestroy only while it still points at that instance. Threads and callbacks go through it
     * so they update the newest instance after a recreate rather than a destroyed one.
     */
    private static ActivityBuildingSetting activityBuildingSetting;
    /**
     * Non-null while a world scan runs. A recreated instance waits on it instead of starting a
     * second scan. It is read and written from several threads, hence volatile.
     */
    private static volatile Thread setListViewThread;
    /**
     * Non-null while the progress-polling thread is alive; buildStart starts a new poller only
     * when this is null.
     */
    private static Thread threadBuildProgress;
    /**
     * Non-null while the native build runs. The world-list scan joins it, and instanceState turns
     * a restored BUILDING step into FAILED when it is null.
     */
    private static Thread threadBuildStart;
    private List<DirWorlds> dirWorldsList;
    /**
     * Maps each radio button in the world list to its world; the Next button reads the checked
     * one.
     */
    private Map<AppCompatRadioButton, DirWorlds> mMaps;
    private JsonItemContent mItem;
    private DirWorlds dirWorld;
    /**
     * y starts at Integer.MIN_VALUE as a "not yet placed" marker, so the first setForBuild seeds
     * x, y and z from the player's position. r is the rotation in degrees: 0, 90, -90 or 180.
     */
    private int x, y = Integer.MIN_VALUE, z, r = 0;
    /**
     * Volatile because the progress thread reads it off the UI thread to decide when to stop.
     */
    private volatile Step step = Step.LIST_WORLD;
    /**
     * Selects the failure message; it is saved and restored together with step.
     */
    private Errors errors = Errors.OTHER; // if (step == FAILED)
    private AlertDialog alertDialog;
    /**
     * The product offered when a user without a subscription asks for the mini map.
     */
    private String productId = PurchaseManager.SUBSCRIPTION_SPECIAL;
    /**
     * Reset in onPurchasesUpdated, so a later request can open the billing flow again.
     */
    private boolean lockQueryPurchase = false; // ссылка на покупку уже выдана
    /**
     * Saved and restored on the setting screen, so the warning is not repeated after rotation.
     */
    private boolean buttonApply = true; // чтоб диалоговое окно при нажатии Apply показывалось 1 раз
    private AbstractBanner mAbstractBanner;
    /**
     * Non-null while a debounced switch update is pending; clickedSwitch ignores calls in that 300
     * ms window.
     */
    private Handler handlerClickedSwitch;
    private ViewPager mViewPager;

    private LinearLayout buildSetting;
    private RadioGroup chooseMap;
    private TextView title;
    private Button buildStart;

    private LinearLayout layoutSetting;
    private View layoutBuilding;
    private SwitchCompat atPlayerPosition, minimap;
    private TextView minimapGoldText;
    private LinearLayout minimapLayout, minimapLayoutSwitch, minimapGoldLayoutSwitch;
    private EditText minimapX, minimapZ;
    private Button applyXZ;
    private TextView height;
    private ImageButton heightPlus, heightMinus;
    private MiniMap miniMapView;
    private ProgressBar progressBuild;
    private ImageView imageViewProgressError;
    private ImageView imageViewPreviewMini;
    private TextView tvBuildTitle;
    private TextView textViewMessage1, textViewMessage2, textViewMessage3;
    private LinearLayout layoutFinishButtons, unexploredMapDetected;
    private ImageView imageViewNewPatch;

    private AppCompatButton layoutOpenMinecraft, layoutBackToCatalogue, layoutTryAgain,
            layoutUndoBuilding, btnNext;
    private ProgressBar progressBarChoose;
    private TextView miniMapSizeX, miniMapSizeZ, tvTitle, tvProgress;
    private ImageView rotation0, rotationM90, rotation90, rotation180;
    private NestedScrollView scrollView;
    private TextView tvChosen;
    AppCompatImageView icBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_building_setting);
        } catch (Resources.NotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            finish();
        }

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // The item JSON under "JSON_OBJECT_KEY" is required; without it the activity shows an
        // error toast and finishes.
        if (getIntent() != null && getIntent().getSerializableExtra("JSON_OBJECT_KEY") != null) {
            SerializableJSONObject serializableJSONObject = (SerializableJSONObject) getIntent().getSerializableExtra("JSON_OBJECT_KEY");
            mItem = new JsonItemContent(serializableJSONObject.getJSONObject());
            // Optional extras let the caller open the screen directly in a given step. Both must
            // be present, and Enum.valueOf throws on a name that matches no constant.
            String stepString = getIntent().getStringExtra("step");
            String errorsString = getIntent().getStringExtra("errors");
            if (stepString != null && errorsString != null) {
                step = Step.valueOf(stepString);
                errors = Errors.valueOf(errorsString);
            }
            // With saved state, instanceState restores the fields and then calls onCreateValidate
            // itself; otherwise the screen is built straight from the current step.
            if (savedInstanceState != null) {
                instanceState(savedInstanceState, false);
            } else {
                onCreateValidate();
            }
            SessionManager sessionManager = SessionManager.getInstance();
            // The screen is reported with the item id, or an empty id when there is no item.
            sessionManager.setCurrentScreen(this, "BuildingSettingScreen", mItem != null ? mItem.getId() : "");
        } else {
            ToastUtil.show(this, R.string.error);
            finish();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Written after the superclass call so these keys sit beside the framework's own view
        // state.
        instanceState(savedInstanceState, true);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate has already restored from the same bundle; the guard at the top of
        // onCreateValidate keeps this second pass from rebuilding the UI.
        instanceState(savedInstanceState, false);
    }

    /**
     * Reads and writes state in one method so the keys stay paired: saveState true writes to the
     * bundle, false reads from it and then rebuilds the screen.
     */
    private void instanceState(@NonNull Bundle savedInstanceState, boolean saveState) {
        if (saveState) {
            savedInstanceState.putString("step", step.name());
            // Past LIST_WORLD a world is chosen, so only it and the placement are kept, with x, z
            // and rotation taken from the mini map because it holds the latest choice. Otherwise
            // the whole scanned list is kept to avoid a rescan: for three worlds the bundle holds
            // dirWorldsList_size = 3 and the keys dirWorld_0 to dirWorld_2.
            if (step.ordinal() > Step.LIST_WORLD.ordinal()) {
                savedInstanceState.putByteArray("dirWorld", dirWorld.toByteArray());
                savedInstanceState.putInt("x", miniMapView.getXBuild());
                savedInstanceState.putInt("y", y);
                savedInstanceState.putInt("z", miniMapView.getZBuild());
                savedInstanceState.putInt("rotationBuildInt", miniMapView.getRotationBuildInt());
            } else if (dirWorldsList != null) {
                savedInstanceState.putInt("dirWorldsList_size", dirWorldsList.size());
                for (int i = 0; i < dirWorldsList.size(); i++) {
                    savedInstanceState.putByteArray("dirWorld_" + i, dirWorldsList.get(i).toByteArray());
                }
            }
            // The switch state and the one-time warning flag only matter on the setting screen.
            if (step == Step.SETTING) {
                savedInstanceState.putBoolean("clickedSwitch", atPlayerPosition.isChecked());
                savedInstanceState.putBoolean("buttonApply", buttonApply);
            }
            savedInstanceState.putString("errors", errors.name());
        } else {
            step = Step.valueOf(savedInstanceState.getString("step"));
            // A restored BUILDING step with no live build thread cannot resume, so it is shown as
            // a failure instead.
            if (step == Step.BUILDING && threadBuildStart == null)
                step = Step.FAILED;
            if (step.ordinal() > Step.LIST_WORLD.ordinal()) {
                dirWorld = DirWorlds.toDirWorlds(savedInstanceState.getByteArray("dirWorld"));
                x = savedInstanceState.getInt("x");
                y = savedInstanceState.getInt("y");
                z = savedInstanceState.getInt("z");
                r = savedInstanceState.getInt("rotationBuildInt");
            } else {
                // A missing size key reads as 0 and gives an empty list, which setListView treats
                // as "scan again".
                int size = savedInstanceState.getInt("dirWorldsList_size");
                dirWorldsList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    dirWorldsList.add(DirWorlds.toDirWorlds(savedInstanceState.getByteArray("dirWorld_" + i)));
                }
            }
            if (step == Step.SETTING) {
                // clickedSwitch applies its change after a 300 ms delay, so it runs after
                // onCreateValidate below has bound the views and setForBuild has reset the
                // switches to defaults, and the saved choice is the one that sticks.
                clickedSwitch(false, savedInstanceState.getBoolean("clickedSwitch"));
                buttonApply = savedInstanceState.getBoolean("buttonApply");
            }
            errors = Errors.valueOf(savedInstanceState.getString("errors"));
            onCreateValidate();
        }
    }

    /**
     * Binds the views once, sets up the header, ad button and banner, then shows the screen for
     * the current step. Because it returns early when this instance is already registered, the
     * calls from onCreate and onRestoreInstanceState do the work only once.
     */
    public void onCreateValidate() {
        if (activityBuildingSetting == this)
            return;
        activityBuildingSetting = this;
        // mViewPager doubles as the marker that the views have already been looked up for this
        // instance.
        if (mViewPager == null)
            findViewByIds();

        tvTitle.setText(mItem.getName());

        // The remove-ads button is hidden when ads are off or a subscription is active. Its
        // billing product is chosen when it is clicked, from the remote-config banner flag.
        if (Config.REMOVE_ADS || SubscriptionManager.isSubscriptionActivated())
            findViewById(R.id.buttonBuyRemoveAds).setVisibility(View.GONE);
        findViewById(R.id.buttonBuyRemoveAds).setOnClickListener(v -> BillingManager.getInstance().queryPurchase(this, this,
                FirebaseRemoteConfigManager.getInstance().isShowSubscriptionBanner() ? "subscription_special" : "no_ads"));

        mAbstractBanner = AbstractBanner.getInstance(this);
        if (mAbstractBanner != null)
            mAbstractBanner.onCreate();

        // BUILDING re-enters buildStart, which only shows progress and restarts polling because
        // step is already BUILDING. FAILED restores the mini map's placement before showing the
        // error.
        switch (step) {
            case LIST_WORLD:
                setListView();
                break;
            case SETTING:
                setForBuild();
                break;
            case BUILDING:
                miniMapView.setBuildAndRotation(x, z, r);
                buildStart();
                break;
            case SUCCESSFULLY:
            case SUCCESSFULLY_AND_UNDO_BUILDING:
                buildSuccess();
                break;
            case FAILED:
                miniMapView.setBuildAndRotation(x, z, r);
                buildError(errors);
                break;
        }
    }

    /**
     * Ends by wiring all click listeners, so each listener is attached once per instance.
     */
    private void findViewByIds() {
        mViewPager = findViewById(R.id.viewPager);
        buildSetting = findViewById(R.id.linearLayout_build_setting);
        chooseMap = findViewById(R.id.linearLayout_chooseMap);
        title = findViewById(R.id.textView_title);
        buildStart = findViewById(R.id.button_buildStart);

        layoutSetting = findViewById(R.id.layout_setting);
        layoutBuilding = findViewById(R.id.layout_building);
        atPlayerPosition = findViewById(R.id.switch_atPlayerPosition);
        minimap = findViewById(R.id.switch_minimap);
        minimapGoldText = findViewById(R.id.textView_minimap_gold);
        minimapLayout = findViewById(R.id.linearLayout_minimap);
        minimapLayoutSwitch = findViewById(R.id.linearLayout_switch_minimap);
        minimapGoldLayoutSwitch = findViewById(R.id.linearLayout_switch_minimap_gold);
        minimapX = findViewById(R.id.editTextNumberSigned_X);
        minimapZ = findViewById(R.id.editTextNumberSigned_Z);
        applyXZ = findViewById(R.id.button_applyXZ);
        height = findViewById(R.id.textView_height);
        heightPlus = findViewById(R.id.imageButton_height_plus);
        heightMinus = findViewById(R.id.imageButton_height_minus);
        miniMapView = findViewById(R.id.miniMapView);
        btnNext = findViewById(R.id.btnNext);
        miniMapSizeX = findViewById(R.id.textView_miniMap_sizeX);
        miniMapSizeZ = findViewById(R.id.textView_miniMap_sizeZ);
        rotation0 = findViewById(R.id.imageView_rotation_0);
        rotationM90 = findViewById(R.id.imageView_rotation_m90);
        rotation90 = findViewById(R.id.imageView_rotation_90);
        rotation180 = findViewById(R.id.imageView_rotation_180);
        progressBuild = findViewById(R.id.progressBar_build);
        imageViewProgressError = findViewById(R.id.imageView_progress_error);
        imageViewPreviewMini = findViewById(R.id.imageView_building_mini);
        textViewMessage1 = findViewById(R.id.textView_message_1);
        textViewMessage2 = findViewById(R.id.textView_message_2);
        textViewMessage3 = findViewById(R.id.textView_message_3);
        layoutFinishButtons = findViewById(R.id.layout_finish_buttons);
        layoutOpenMinecraft = findViewById(R.id.layout_open_minecraft);
        layoutBackToCatalogue = findViewById(R.id.layout_back_to_catalogue);
        layoutTryAgain = findViewById(R.id.layout_try_again);
        layoutUndoBuilding = findViewById(R.id.layout_undo_building);
        scrollView = findViewById(R.id.scrollView);
        imageViewNewPatch = findViewById(R.id.imageView_new_patch);
        progressBarChoose = findViewById(R.id.progressBar_choose);
        unexploredMapDetected = findViewById(R.id.linearLayout_unexploredMapDetected);

        tvChosen = findViewById(R.id.chosen);
        tvTitle = findViewById(R.id.tvTitle);
        icBack = findViewById(R.id.icBack);
        tvBuildTitle = findViewById(R.id.tvBuildTitle);
        tvProgress = findViewById(R.id.tvProgress);
        setOnClickListeners();
    }

    /**
     * Splits the comma-separated image links into ViewPager pages and links the tab indicator. It
     * does nothing before the views are bound, and it is called again with the new orientation on
     * a configuration change.
     */
    public void setImageView(Activity activity, int orientation) {
        if (mViewPager == null)
            return;
        String mImage = mItem.getImageLink();
        if (mImage != null) {
            String[] imageUrls = StringUtil.splitStringComma(mImage);
            ImageViewPagerAdapter mImageViewPagerAdapter = new ImageViewPagerAdapter(Arrays.asList((imageUrls)));
            mImageViewPagerAdapter.setOrientation(orientation);
            mImageViewPagerAdapter.setViewPager(mViewPager);
            TabLayout mTabLayout = activity.findViewById(R.id.tab_layout);
            mTabLayout.setupWithViewPager(mViewPager, true);
        }
    }

    /**
     * Attaches the handlers for every button on the three screens and fills the image pager for
     * the current orientation.
     */
    public void setOnClickListeners() {
        setImageView(this, getResources().getConfiguration().orientation);
        layoutOpenMinecraft.setOnClickListener(v -> setButtonFinish(ButtonFinish.OPEN_MINECRAFT));
        layoutTryAgain.setOnClickListener(v -> setButtonFinish(ButtonFinish.TRY_AGAIN));
        layoutBackToCatalogue.setOnClickListener(v -> setButtonFinish(ButtonFinish.BACK_TO_CATALOGUE));
        layoutUndoBuilding.setOnClickListener(v -> setButtonFinish(ButtonFinish.UNDO_BUILDING));
        buildStart.setOnClickListener(v -> {

            // Resets the shared progress counters to 0 of 100, so the bar starts empty before the
            // native build updates them.
            LeveldbLib.progressAll = 100;
            LeveldbLib.progressCurrent = 0;

            // Checks asynchronously for unexplored areas around the build point: the player's
            // position when the switch is on, otherwise the point picked on the mini map. An empty
            // description means everything is explored, and the build starts at once.
            miniMapView.coordinateForUserFind((unexploredTerritoryAre, unexploredTerritoryAreYax) -> runOnUiThread(() -> {
                boolean isSubscription = SubscriptionManager.isSubscriptionActivated();
                if (unexploredTerritoryAre.isEmpty()) {
                    buildStart();
                } else {
                    // Subscribers are offered the mini map, where clickedSwitch(true, true) turns
                    // it on; others get a plain OK. Either way "build anyway" starts the build
                    // despite the warning.
                    new UniversalDialogFragment(R.string.warning, getResources().getColor(R.color.rs_main_red))
                            .setDescription(UniversalDialogFragment.TypeDescription.FIRST, R.string.buildings_unexplored_territory_are)
                            .setDescription(UniversalDialogFragment.TypeDescription.SECOND, unexploredTerritoryAre)
                            .setDescription(UniversalDialogFragment.TypeDescription.WARNING, R.string.buildings_unexplored_territory_warring)
                            .setButton(isSubscription ? R.string.use_minimap : R.string.ok, isSubscription ? (v1 -> clickedSwitch(true, true)) : (v1 -> {
                            }),
                                    R.string.build_anyway, v1 -> buildStart())
                            .setImageTitleRes(R.drawable.buildings_build_progress_error)
                            .show(activityBuildingSetting.getSupportFragmentManager(), "buildings_no_maps_detected");
                }
            }), atPlayerPosition.isChecked() ? dirWorld.positionX : miniMapView.getXBuild(), atPlayerPosition.isChecked() ? dirWorld.positionZ : miniMapView.getZBuild());
        });
        // A non-numeric entry such as "12a", or any failure inside setBuild, restores both fields
        // to the mini map's current build point.
        applyXZ.setOnClickListener(v -> {
            try {
                miniMapView.setBuild(() -> activityBuildingSetting, Integer.parseInt(minimapX.getText().toString()), Integer.parseInt(minimapZ.getText().toString()));
                miniMapView.invalidate();
            } catch (Exception ignored) {
                minimapX.setText(String.valueOf(miniMapView.getXBuild()));
                minimapZ.setText(String.valueOf(miniMapView.getZBuild()));
            }
        });
        // Each tap moves the height by one block; setHeight clamps the result.
        heightPlus.setOnClickListener(v -> setHeight(true, true));
        heightMinus.setOnClickListener(v -> setHeight(false, true));
        rotation0.setOnClickListener(v -> setRotationHorizontal(0));
        rotation90.setOnClickListener(v -> setRotationHorizontal(90));
        rotationM90.setOnClickListener(v -> setRotationHorizontal(-90));
        rotation180.setOnClickListener(v -> setRotationHorizontal(180));
        // Finishes with the NEW_GET_PERMISSION ordinal (4) as the result code. The listener is
        // removed first so a second tap before finishing does nothing.
        imageViewNewPatch.setOnClickListener(v -> {
            setResult(ButtonFinish.NEW_GET_PERMISSION.ordinal());
            activityBuildingSetting.imageViewNewPatch.setOnClickListener(null);
            activityBuildingSetting.finish();
        });
        // Does nothing until the world list is built or when no row is checked. The check
        // listeners in setListView keep at most one row checked in normal use.
        btnNext.setOnClickListener(v -> {
            if (mMaps == null)
                return;
            for (AppCompatRadioButton appCompatRadioButton : mMaps.keySet()) {
                if (appCompatRadioButton.isChecked()) {
                    dirWorld = mMaps.get(appCompatRadioButton);
                    tvChosen.setText(appCompatRadioButton.getText());
                    setForBuild();
                }
            }
        });
        // Goes through onBackPressed so the native build is stopped as well.
        icBack.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Shows the world list. A scan starts only when the list has no rows yet, so returning to a
     * filled list does not rescan.
     */
    public void setListView() {
        progressBarChoose.setVisibility(View.VISIBLE);
        chooseMap.setVisibility(View.VISIBLE);
        buildSetting.setVisibility(View.GONE);
        if (chooseMap.getChildCount() == 0) {
            if (setListViewThread != null) { // ждётся результат из другого активити
                // Waits for the other instance's scan. That scan posted the UI task that clears
                // setListViewThread before its thread ended, so on the main queue the clear runs
                // before this retry, and the retry starts a scan only if no rows were added.
                new Thread(() -> {
                    if (setListViewThread != null) {
                        try {
                            setListViewThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    runOnUiThread(() -> {
                        if (this == activityBuildingSetting)
                            setListView();
                    });
                }).start();
            } else { // создать поток для получений списка миров
                setListViewThread = new Thread(() -> {
                    // Waits for any running build, so the scan sees the world as the build left
                    // it.
                    Thread buildThread = threadBuildStart;
                    if (buildThread != null) {
                        try {
                            buildThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // A list restored from the bundle is reused; the scan runs only when none is
                    // held.
                    if (this.dirWorldsList == null || this.dirWorldsList.size() == 0) {
                        this.dirWorldsList = LeveldbSupport.getDirsUserMaps(false, this);
                    }
                    if (dirWorldsList != null) {
                        // Sorts by last-modified time ascending, oldest first: times 100, 300, 200
                        // become 100, 200, 300.
                        Collections.sort(dirWorldsList, (o1, o2) -> Long.compare(o1.timeLastModifiedWorldDB, o2.timeLastModifiedWorldDB));
                    } else {
                        this.dirWorldsList = new ArrayList<>();
                    }
                    // ЗДЕСЬ АКТИВИТИ МОЖЕТ БЫТЬ НЕ АКТИВНО (isFinishing == true)
                    runOnUiThread(() -> {
                        if (this == activityBuildingSetting) {
                            progressBarChoose.setVisibility(View.GONE);
                            chooseMap.removeAllViews();
                            mMaps = new HashMap<>();
                            for (DirWorlds dirWorlds : dirWorldsList) {
                                View view = getView(dirWorlds);
                                mMaps.put(view.findViewById(R.id.radioButton), dirWorlds);
                                chooseMap.addView(view);

                            }
                            // Each radio button sits inside its own inflated row rather than
                            // directly in the RadioGroup, so single choice is enforced here:
                            // checking one unchecks every other.
                            for (RadioButton radioButtonOrig : mMaps.keySet()) {
                                radioButtonOrig.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                    if (isChecked) {
                                        for (RadioButton radioButton : mMaps.keySet()) {
                                            if(!radioButton.equals(radioButtonOrig)) radioButton.setChecked(false);
                                        }
                                    }
                                });
                            }
                            // From API 30 on, the permission icon is shown and an explanatory text
                            // is appended below the worlds.
                            if (Build.VERSION.SDK_INT > 29) {
                                imageViewNewPatch.setVisibility(View.VISIBLE);
                                TextView textView = new TextView(this);
                                textView.setText(R.string.buildings_building_requires_permissions_info);
                                textView.setTypeface(ResourcesCompat.getFont(this, R.font.tektur_500));
                                textView.setTextColor(getResources().getColor(R.color.rs_main_dark_grey,  null));
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(20, 20, 20, 5);
                                textView.setLayoutParams(layoutParams);
                                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                                chooseMap.addView(textView);
                            }
                            // With no worlds, a dialog explains this and its OK button finishes
                            // the activity.
                            if (dirWorldsList.size() == 0) {
                                new UniversalDialogFragment(R.string.buildings_no_maps_detected)
                                        .setDescription(UniversalDialogFragment.TypeDescription.FIRST, R.string.buildings_no_maps_detected_description_1)
                                        .setDescription(UniversalDialogFragment.TypeDescription.SECOND, R.string.buildings_no_maps_detected_description_2)
                                        .setButton(R.string.ok, v -> finish())
                                        .show(activityBuildingSetting.getSupportFragmentManager(), "buildings_no_maps_detected");
                            }
                        }
                        setListViewThread = null;
                    });
                });
                setListViewThread.start();
            }
        }
    }

    /**
     * Inflates one list row: the radio label is the world's toString and the second line is its
     * last-modified text. If either view is missing, the row is returned blank.
     */
    public View getView(DirWorlds dirWorlds) {
        final View view = getLayoutInflater().inflate(R.layout.layout_item_list_choose_map, null);
        AppCompatRadioButton radioButton = view.findViewById(R.id.radioButton);
        TextView textView = view.findViewById(R.id.textView_lastGame);
        if (radioButton != null && textView != null) {
            radioButton.setText(dirWorlds.toString());
            textView.setText(dirWorlds.getLastModifiedWorldDB(activityBuildingSetting));
        }
        return view;
    }

    /**
     * Copies the world's level.dat and database into working copies, then switches to the
     * placement screen. A placement already set (y no longer the marker, as after a restore) is
     * kept. The switch listeners are attached last, so the setChecked calls above do not trigger
     * clickedSwitch on the first call.
     */
    public void setForBuild() {
        dirWorld.dbCopy = DirWorlds.getDirDB();
        DirWorldsCopyFiles.copyDirectoryCompatibityMode(this, dirWorld.levelDat, dirWorld.levelDatCopy);
        DirWorldsCopyFiles.copyDirectoryCompatibityMode(this, dirWorld.db, dirWorld.dbCopy);
        imageViewNewPatch.setVisibility(View.GONE);
        step = Step.SETTING;
        scrollView.scrollTo(0, 0);
        if (y == Integer.MIN_VALUE) {
            x = dirWorld.positionX;
            z = dirWorld.positionZ;
            y = dirWorld.positionY;
        }
        atPlayerPosition.setChecked(true);
        minimap.setChecked(false);
        boolean isSubscription = SubscriptionManager.isSubscriptionActivated();
        miniMapView.setBuildSize(mItem.getSizeX(),
                mItem.getSizeZ());
        miniMapView.setUser(dirWorld.positionX,
                dirWorld.positionZ);
        miniMapView.setBuildAndRotation(x, z, r);
        // calkMap reports the mapped size in blocks, shown for both axes. darkZones reports
        // unexplored areas; the warning dialog appears only while buttonApply is still true, and
        // it is cleared the first time the dialog is shown.
        miniMapView.setOnCalkMap(new MiniMap.OnCalkMap() {
            @Override
            public void calkMap(int sizeM) {
                miniMapSizeX.setText(String.valueOf(sizeM));
                miniMapSizeZ.setText(String.valueOf(sizeM));
            }

            @Override
            public void darkZones(boolean isOpen, boolean exist, String results) {
                runOnUiThread(() -> {
                    unexploredMapDetected.setVisibility(exist ? View.VISIBLE : View.GONE);
                    if (isOpen && activityBuildingSetting.buttonApply && exist) {
                        activityBuildingSetting.buttonApply = false;
                        new UniversalDialogFragment(R.string.warning, getResources().getColor(R.color.rs_main_red))
                                .setDescription(UniversalDialogFragment.TypeDescription.FIRST, R.string.buildings_unexplored_territory_are)
                                .setDescription(UniversalDialogFragment.TypeDescription.SECOND, results)
                                .setDescription(UniversalDialogFragment.TypeDescription.WARNING, R.string.buildings_unexplored_territory_warring)
                                .setButton(R.string.ok, v1 -> {
                                })
                                .setImageTitleRes(R.drawable.buildings_build_progress_error)
                                .show(activityBuildingSetting.getSupportFragmentManager(), "buildings_no_maps_detected");
                    }
                });
            }
        });
        // Starts the mini map calculation, which calls back into the handlers above.
        miniMapView.calkMap(() -> activityBuildingSetting, true, false);
        setRotationHorizontal(r);
        height.setText(String.valueOf(y));
        minimapX.setText(String.valueOf(miniMapView.getXBuild()));
        minimapZ.setText(String.valueOf(miniMapView.getZBuild()));
        // With calk false, y is not changed; only the clamping and the enabled state of the plus
        // and minus buttons are refreshed.
        setHeight(true, false);
        minimapLayout.setVisibility(View.GONE);
        minimapLayoutSwitch.setVisibility(isSubscription ? View.VISIBLE : View.GONE);
        minimapGoldLayoutSwitch.setVisibility(!isSubscription ? View.VISIBLE : View.GONE);
        chooseMap.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
        buildSetting.setVisibility(View.VISIBLE);
        title.setText(R.string.buildings_choose_location);
        atPlayerPosition.setOnCheckedChangeListener((buttonView, isChecked) -> clickedSwitch(false, isChecked));
        minimapGoldText.setOnClickListener((v) -> clickedSwitch(true, !minimapLayoutSwitch.isActivated()));
        minimap.setOnCheckedChangeListener((buttonView, isChecked) -> clickedSwitch(true, isChecked));
        minimapGoldLayoutSwitch.setOnClickListener(v -> clickedSwitch(true, true));
    }


    /**
     * Passes the rotation to the mini map and redraws it, then lights only the matching icon. A
     * value other than the four shown lights none.
     */
    private void setRotationHorizontal(int r) {
        miniMapView.setRotationMM(() -> activityBuildingSetting, r);
        miniMapView.invalidate();
        rotation0.setImageResource(r == 0 ? R.drawable.buildings_rotate_on : R.drawable.buildings_rotate_off);
        rotation90.setImageResource(r == 90 ? R.drawable.buildings_rotate_on : R.drawable.buildings_rotate_off);
        rotationM90.setImageResource(r == -90 ? R.drawable.buildings_rotate_on : R.drawable.buildings_rotate_off);
        rotation180.setImageResource(r == 180 ? R.drawable.buildings_rotate_on : R.drawable.buildings_rotate_off);
    }

    /**
     * After an optional one-block step, plus is reused as "the top still fits". With an item 10
     * blocks high the highest y is 245: a tap from 245 gives 246, 256 > 255, so y returns to 245
     * and the plus icon turns off. At the bottom, a tap from -63 gives -64, which fails y > -64,
     * so y becomes -63 again and the minus icon turns off.
     */
    private void setHeight(boolean plus, boolean calk) {
        if (calk) {
            if (plus) {
                y++;
            } else {
                y--;
            }
        }
        plus = y + mItem.getSizeY() <= MAX_HEIGHT;
        boolean minus = y > -64;
        y = plus ? y : MAX_HEIGHT - mItem.getSizeY();
        y = minus ? y : -63;
        height.setText(String.valueOf(y));
        heightPlus.setImageResource(plus ? R.drawable.buildings_plus : R.drawable.buildings_plus_off);
        heightMinus.setImageResource(minus ? R.drawable.buildings_minus : R.drawable.buildings_minus_off);
    }


    /**
     * Debounced by 300 ms. isMiniMap says which control was used, and checked is that control's
     * new state.
     */
    private void clickedSwitch(boolean isMiniMap, boolean checked) {
        if (handlerClickedSwitch != null)
            return;
        handlerClickedSwitch = new Handler();
        handlerClickedSwitch.postDelayed(() -> {
            boolean atPlayerPositionChecked = true;
            // the minimap is on when it was checked, or when the player position switch was unchecked
            boolean minimapChecked = isMiniMap == checked;
            // With a subscription the two switches are kept opposite. Without one, asking for the
            // mini map from the mini map control opens the purchase flow, and from the player
            // switch it is refused; in both cases the mini map stays off and the player switch
            // stays on.
            if (SubscriptionManager.isSubscriptionActivated() || !minimapChecked || isMiniMap) {
                if (SubscriptionManager.isSubscriptionActivated() || !minimapChecked || !isMiniMap) {
                    atPlayerPositionChecked = !minimapChecked;
                } else {
                    queryPurchase();
                    minimapChecked = false;
                }
            } else
                minimapChecked = false;
            atPlayerPosition.setChecked(atPlayerPositionChecked);
            minimap.setChecked(minimapChecked);
            // The subscription is read again here because a purchase may have completed since the
            // call.
            minimapLayoutSwitch.setVisibility(SubscriptionManager.isSubscriptionActivated() ? View.VISIBLE : View.GONE);
            minimapGoldLayoutSwitch.setVisibility(!SubscriptionManager.isSubscriptionActivated() ? View.VISIBLE : View.GONE);
            minimapLayout.setVisibility(minimapChecked ? View.VISIBLE : View.GONE);
            handlerClickedSwitch = null;
        }, 300);
    }

    /**
     * Shows the build screen with the item's first image and starts progress polling if none is
     * running. With step already BUILDING (a restored screen) it stops there. Otherwise it unpacks
     * the downloaded model, reads its config, copies the rotation asset and refreshes the database
     * copy, failing with a specific error at each step, and then runs the native build on
     * threadBuildStart.
     */
    private void buildStart() {
        layoutSetting.setVisibility(View.GONE);
        layoutBuilding.setVisibility(View.VISIBLE);
        DownloadManager.onLoadImageActivityItem(this, mItem.getImageLink().split(",")[0], imageViewPreviewMini);
        tvBuildTitle.setText(mItem.getName());
        activityBuildingSetting.setVisiblyInBuildProgress(true, true, Errors.OTHER);
        if (threadBuildProgress == null)
            progressStart();
        if (step != Step.BUILDING) {
            step = Step.BUILDING;


            DirWorldsCopyFiles.ConfModel confModel = null;
            FileSupport fileSupport = new FileSupport(getExternalFilesDir(null) + ContentHelper.getFileSavePathItem(mItem) + UrlHelper.getFileNameUrl(mItem.getFileLink()));
            // Unpacking is tried only when the downloaded file exists; a missing file is reported
            // as COPY_WORLD_MODEL.
            boolean unzipOk = fileSupport.exists() && DirWorldsCopyFiles.unpackZip(this, fileSupport, DirWorlds.getDirModelDB(), true);
            if (unzipOk)
                confModel = DirWorldsCopyFiles.readConf(DirWorlds.getDirModelDB());

            if (!unzipOk || confModel == null) {
                if (!unzipOk)
                    buildError(Errors.COPY_WORLD_MODEL);
                else
                    buildError(Errors.WORLD_MODEL_READ);
                return;
            }
            if (!DirWorldsCopyFiles.checkAndCopyAssets(this, "rotation.rfn", App.getInstance().getFilesDir().getPath())) {
                buildError(Errors.ROTATION);
                return;
            }

            // A fresh copy of the world database is made, so the build writes to the copy; the
            // live world is replaced only after the backups succeed.
            dirWorld.dbCopy = DirWorlds.getDirDB();
            DirWorldsCopyFiles.copyDirectoryCompatibityMode(this, dirWorld.db, dirWorld.dbCopy);

            final DirWorldsCopyFiles.ConfModel confModelFinal = confModel;

            try {
                // The placement is read here on the UI thread, so the background thread never
                // touches views.
                int xBuild = atPlayerPosition.isChecked() ? dirWorld.positionX : miniMapView.getXBuild();
                int yBuild = y;
                int zBuild = atPlayerPosition.isChecked() ? dirWorld.positionZ : miniMapView.getZBuild();
                short rotation = miniMapView.getRotationBuild();

                threadBuildStart = new Thread(() -> {

                    // Source and target centres come from the model bounds: with model_mix = 10
                    // and lengthX() = 20 the source centre X is 20, and with xBuild = 100 the
                    // target centre is 110. Y and Z follow the same rule.
                    int[] result = LeveldbLib.build(confModelFinal.model_mix, confModelFinal.model_mih, confModelFinal.model_miz, confModelFinal.model_max,
                            confModelFinal.model_mah, confModelFinal.model_maz, confModelFinal.model_mix + confModelFinal.lengthX() / 2,
                            confModelFinal.model_mih + confModelFinal.lengthY() / 2,
                            confModelFinal.model_miz + confModelFinal.lengthZ() / 2,
                            xBuild + confModelFinal.lengthX() / 2, yBuild + confModelFinal.lengthY() / 2, zBuild + confModelFinal.lengthZ() / 2,
                            5, rotation, (short) 0);
                    // The bar shows 100% once the native call returns.
                    LeveldbLib.progressCurrent = LeveldbLib.progressAll;

                    // A null result is treated as all zeros, so it takes the success path.
                    if (result == null)
                        result = new int[]{0, 0, 0, 0, 0, 0, 0};
                    int _err = result[0], l0 = result[1], l1 = result[2], z0 = result[3], progress1 = result[4], progress2 = result[5], progress3 = result[6];
                    // A nonzero code is the Errors ordinal the native build failed with; the world
                    // is then left as it was.
                    if (_err != 0) {
                        // For example, code 3 gives LIB_OPEN_DB, while 12 or more, or a negative
                        // code, gives LIB_NO_REPORT. The temporary directories are emptied and the
                        // thread reference cleared so a waiting world scan can go on.
                        buildError(_err > 0 && _err < Errors.values().length ? Errors.values()[_err] : Errors.LIB_NO_REPORT);
                        DirWorldsCopyFiles.clearFilesAndCreateDir(DirWorlds.getDirDB());
                        DirWorldsCopyFiles.clearFilesAndCreateDir(DirWorlds.getDirModelDB());
                        threadBuildStart = null;
                        return;
                    }

                    // A temporary zip of the current world is always made (undo restores from it).
                    // A permanent backup and its text note are made only when the world has none
                    // yet. For a second build on the same world backupExists is true, so only the
                    // temporary zip is made and the other two flags stay true.
                    DirWorlds.cleanBackupTempZip();
                    boolean backupWorldOk = true, createNewBackupOk = true, createTextBackupOk = true;
                    backupWorldOk = DirWorldsCopyFiles.zipFileAtPath(this, dirWorld.db, new FileSupport(DirWorlds.getBackupTempZip()));
                    boolean backupExists = dirWorld.getBackupFile()[0].exists();

                    if (!backupExists && backupWorldOk) {
                        createNewBackupOk = DirWorldsCopyFiles.zipFileAtPath(this, dirWorld.db, new FileSupport(dirWorld.getBackupFile()[0]));
                    }

                    if (!backupExists && backupWorldOk && createNewBackupOk) {
                        createTextBackupOk = dirWorld.writeTextBackup(mItem.getName());
                    }

                    if (backupWorldOk && createNewBackupOk && createTextBackupOk) {
                        // Copies the built database over the live world only after all backups
                        // succeeded.
                        if (DirWorldsCopyFiles.copyDirectoryCompatibityMode(this, dirWorld.dbCopy, dirWorld.db)) {
                            buildSuccess();
                        } else {
                            buildError(Errors.NO_COPY_TO_WORLD);
                        }
                    } else {
                        buildError(Errors.BACKUP_WORLD);
                    }
                    // Reached after both success and failure: the temporary directories are
                    // emptied and the thread reference is cleared.
                    DirWorldsCopyFiles.clearFilesAndCreateDir(DirWorlds.getDirDB());
                    DirWorldsCopyFiles.clearFilesAndCreateDir(DirWorlds.getDirModelDB());
                    threadBuildStart = null;
                });
                threadBuildStart.start();
            } catch (Exception e) {
                buildError(Errors.OTHER);
            }
        }
    }

    /**
     * Shows the current value at once, then starts a thread that posts the counters to the UI
     * every 100 ms while the current instance is in BUILDING. Percent uses integer division: 37 of
     * 100 gives "37%". The bar is looked up on the current instance each time, so it follows a
     * recreate. The thread clears its own reference when it stops.
     */
    private void progressStart() {
        activityBuildingSetting.progressBuild.setProgress(LeveldbLib.progressCurrent);
        tvProgress.setText((LeveldbLib.progressCurrent * 100) / LeveldbLib.progressAll + "%");
        activityBuildingSetting.progressBuild.setMax(LeveldbLib.progressAll);
        threadBuildProgress = new Thread(() -> {
            while (true) {
                ActivityBuildingSetting current = activityBuildingSetting;
                if (current == null || current.step != Step.BUILDING)
                    break;
                try {
                    runOnUiThread(() -> {
                        try { //activityBuildingSetting может изменить значение на null
                            ProgressBar p = activityBuildingSetting.findViewById(R.id.progressBar_build);
                            p.setProgress(LeveldbLib.progressCurrent);
                            p.setMax(LeveldbLib.progressAll);
                            activityBuildingSetting.tvProgress.setText((LeveldbLib.progressCurrent * 100) / LeveldbLib.progressAll + "%");
                        } catch (Exception ignored) {
                        }
                    });
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            threadBuildProgress = null;
        });
        threadBuildProgress.start();
    }

    /**
     * Posted to the UI thread because it is called from the build thread. It does nothing once the
     * list screen is showing again. SUCCESSFULLY_AND_UNDO_BUILDING is kept, so a rebuilt screen
     * does not offer undo a second time.
     */
    private void buildSuccess() {
        runOnUiThread(() -> {
            if (activityBuildingSetting != null && step != Step.LIST_WORLD && activityBuildingSetting.step != Step.LIST_WORLD) {
                activityBuildingSetting.step = activityBuildingSetting.step != Step.SUCCESSFULLY && activityBuildingSetting.step != Step.SUCCESSFULLY_AND_UNDO_BUILDING ? Step.SUCCESSFULLY : activityBuildingSetting.step;
                activityBuildingSetting.setVisiblyInBuildProgress(false, true, Errors.OTHER);
            }
        });
    }

    /**
     * Posted to the UI thread. It records the error on the current instance, so it is saved with
     * FAILED, and shows the failure screen unless the list screen is showing.
     */
    private void buildError(Errors errors1) {
        runOnUiThread(() -> {
            if (activityBuildingSetting != null && step != Step.LIST_WORLD && activityBuildingSetting.step != Step.LIST_WORLD) {
                activityBuildingSetting.errors = errors1;
                activityBuildingSetting.step = Step.FAILED;
                activityBuildingSetting.setVisiblyInBuildProgress(false, false, errors1);
            }
        });
    }

    /**
     * Try Again is only visible after a failure, where step is FAILED, so buildStart runs a full
     * new build. Back returns the BACK_TO_CATALOGUE ordinal (2) as the result.
     */
    private void setButtonFinish(ButtonFinish finish) {
        switch (finish) {
            case OPEN_MINECRAFT:
                MinecraftHelper.onOpenMinecraft(this);
                break;
            case TRY_AGAIN:
                buildStart();
                break;
            case BACK_TO_CATALOGUE:
                activityBuildingSetting.setResult(ButtonFinish.BACK_TO_CATALOGUE.ordinal());
                activityBuildingSetting.finish();
                break;
            case UNDO_BUILDING:
                // Unpacks the temporary zip made just before the build over the world database. On
                // success the undo button is hidden for good through the step. The dialog shows
                // the backup's name and date (dd/MM/yy) whether or not the restore worked.
                boolean undoBuilding = DirWorldsCopyFiles.unpackZip(this, new FileSupport(DirWorlds.getBackupTempZip()), dirWorld.db, false);
                Log.d("ActivityBuildingSetting", "unpackZip = " + undoBuilding);
                if (undoBuilding) {
                    step = Step.SUCCESSFULLY_AND_UNDO_BUILDING;
                    layoutUndoBuilding.setVisibility(View.GONE);
                }
                new UniversalDialogFragment(undoBuilding ? R.string.buildings_recovery_complete : R.string.buildings_recovery_failed)
                            .setDescription(UniversalDialogFragment.TypeDescription.FIRST, dirWorld.nameWorldBackup + "\n" + new SimpleDateFormat("dd/MM/yy").format(new Date(dirWorld.timeBackup)))
                        .setButton(R.string.continue_button, v1 -> {})
                            .show(getSupportFragmentManager(), "buildings_world_recovered");
                break;
        }
    }

    /**
     * building true shows progress; otherwise successful picks the success or failure texts, with
     * the error's message in the second line. Open Minecraft is shown on success or for
     * LIB_GET_SLICE. Undo is shown only after a success that has not been undone yet.
     */
    private void setVisiblyInBuildProgress(boolean building, boolean successful, Errors errors1) {
        layoutSetting.setVisibility(View.GONE);
        layoutBuilding.setVisibility(View.VISIBLE);
        imageViewProgressError.setVisibility(!building && !successful ? View.VISIBLE : View.GONE);
        textViewMessage1.setText(building ? R.string.buildings_building : (successful ? R.string.buildings_construction_successful : R.string.buildings_construction_failed));
        textViewMessage2.setText(building ? R.string.buildings_don_close_window : (successful ? R.string.buildings_now_you_can_launch_minecraft : errors1.resText));
        textViewMessage3.setVisibility(successful ? View.GONE : View.VISIBLE);
        if (!successful) {
            textViewMessage3.setText(R.string.buildings_this_error_may);
        }
        tvProgress.setVisibility(building ? View.VISIBLE : View.INVISIBLE);
        progressBuild.setProgressDrawable(getDrawable(!building && !successful ?
                R.drawable.progressbar_error : R.drawable.progressbar_normal));
        layoutFinishButtons.setVisibility(building ? View.GONE : View.VISIBLE);
        if (!building) {
            layoutOpenMinecraft.setVisibility(successful || errors1 == Errors.LIB_GET_SLICE ? View.VISIBLE : View.GONE);
            layoutTryAgain.setVisibility(successful ? View.GONE : View.VISIBLE);
            layoutUndoBuilding.setVisibility(!successful || step == Step.SUCCESSFULLY_AND_UNDO_BUILDING ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The lock blocks a second billing flow until onPurchasesUpdated resets it.
     */
    private void queryPurchase() {
        if (!lockQueryPurchase) {
            lockQueryPurchase = true;
            BillingManager.getInstance().queryPurchase(activityBuildingSetting, this, activityBuildingSetting.productId);
        }
    }

    /**
     * Показывание диалога на котором написано, что происходит ожидание обновления статутса транзакции. Когда
     * {@link #onPurchasesUpdated(BillingResult, List)} получит ответ, диалог исчезает.
     *
     * @see #hideDialog()
     */
    @Override
    protected void showDialog() {
        // The dialog cannot be cancelled by the user; it is closed by hideDialog.
        alertDialog = new AlertDialog.Builder(activityBuildingSetting)
                .setView(R.layout.payment_dialog)
                .setCancelable(false)
                .show();
    }

    /**
     * Закрытие диалога (признак того, что транзакция завершена)
     */
    @Override
    protected void hideDialog() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }


    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Results that arrive while there is no live instance are dropped, and the lock stays set.
        if (activityBuildingSetting != null && !activityBuildingSetting.isFinishing()) {
            lockQueryPurchase = false;
            // Only an OK response with a list counts. The user is recorded as paying before each
            // purchase's state is checked.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                FirebaseUserPropertiesManager.getInstance().userPayed(activityBuildingSetting);
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        showDialog();
                        // A pending purchase keeps the waiting dialog up for at most 180000 ms
                        // (three minutes) if no final result arrives.
                        new Handler(Looper.getMainLooper()).postDelayed(this::hideDialog, 180000);
                    } else {
                        hideDialog();

                        // A completed purchase of the mini-map product turns the mini map on
                        // straight away.
                        if (purchase.getSkus().contains(productId)) {
                            clickedSwitch(true, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the image pager for the new orientation.
        setImageView(this, newConfig.orientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static reference if it still points here, so a newer instance that has
        // already registered is not dropped.
        if (activityBuildingSetting == this)
            activityBuildingSetting = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also stops a native build after the default back handling.
        LeveldbLib.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.content_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.shop:
                // Reports the shop screen before opening it.
                SessionManager.getInstance().setCurrentScreen(this, "ShopScreen");
                startActivity(new Intent(this, ActivityShop.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Order matters: instanceState treats every step after LIST_WORLD as having a chosen world.
     * The names are stored in the bundle and intent extras, so renaming a constant breaks
     * restoring it.
     */
    public enum Step {
        LIST_WORLD,
        SETTING,
        BUILDING,
        SUCCESSFULLY,
        SUCCESSFULLY_AND_UNDO_BUILDING,
        FAILED
    }

    /**
     * The ordinals double as the native build's error codes, so reordering or inserting constants
     * changes which message a code shows. The names are also stored in the bundle.
     */
    public enum Errors {
        NO_COPY_TO_WORLD(R.string.buildings_something_went_wrong),
        LIB_NO_REPORT(R.string.buildings_something_went_wrong),
        LIB_GET_SLICE(R.string.buildings_failed_to_read_data_update_minecraft),
        LIB_OPEN_DB(R.string.buildings_failed_to_open_your_world),
        LIB_OPEN_DB_MODEL(R.string.buildings_ailed_to_open_the_model),
        LIB_SET_SLICE(R.string.buildings_something_went_wrong),
        ROTATION(R.string.buildings_failed_to_write_data),
        MEMORY(R.string.buildings_insufficient_internal_storage_on_device),
        COPY_WORLD_MODEL(R.string.buildings_failed_to_unpack_the_model),
        WORLD_MODEL_READ(R.string.buildings_failed_to_open_the_model_restart_app),
        BACKUP_WORLD(R.string.buildings_failed_to_create_spare_world_save),
        OTHER(R.string.buildings_something_went_wrong);

        /**
         * String resource shown as the second message line on the failure screen.
         */
        final int resText;

        Errors(int resText) {
            this.resText = resText;
        }
    }

    /**
     * Ordinals are used as activity result codes, for example BACK_TO_CATALOGUE gives 2 and
     * NEW_GET_PERMISSION gives 4.
     */
    public enum ButtonFinish {
        OPEN_MINECRAFT,
        TRY_AGAIN,
        BACK_TO_CATALOGUE,
        UNDO_BUILDING,
        NEW_GET_PERMISSION
    }
}
