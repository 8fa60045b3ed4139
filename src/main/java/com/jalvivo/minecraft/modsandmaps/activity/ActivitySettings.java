/*
 * Runs the settings screen: initViews finds every row and sets the version text, then setupButtons
 * attaches a click handler to each row, so setupButtons must run after initViews has filled the
 * fields. Rows open pages in ActivityWebView through openWebPage, open external ACTION_VIEW
 * intents, or show consent, rating, sharing or mediation dialogs. All activity starts pass through
 * the static helper, which skips null intents.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.applovin.sdk.AppLovinSdk;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.dialogs.RateDialogFragment;
import com.jalvivo.minecraft.modsandmaps.manager.CCPAManager;
import com.jalvivo.minecraft.modsandmaps.manager.ConsentDialogManager;
import com.jalvivo.minecraft.modsandmaps.manager.SocialManager;
import com.jalvivo.minecraft.modsandmaps.util.AppUtil;
import com.safedk.android.utils.Logger;

public class ActivitySettings extends ActivityAppParent {

    private static final int LAYOUT = R.layout.rs_activity_settings;

    /**
     * Opened with ACTION_VIEW from the matching buttons, so whichever installed app handles the
     * address receives it.
     */
    static final String youtubeLink = "https://youtube.com/c/ExampleChannel";
    static final String discordLink = "https://discord.gg/exampleinvite";
    private AppCompatImageView mBtnBack;
    private View mBtnLanguage;
    private View mBtnPolicy;
    private View mBtnAgreement;
    private View mBtnGdpr;
    private View mBtnCcpa;
    private View mBtnLicenses;
    private View mBtnContactUs;
    private AppCompatTextView mTvVersion;
    private View mBtnMediation;
    private AppCompatImageView mBtnYoutube, mBtnDiscord, mBtnRateUs, mBtnShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LAYOUT);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        initViews();
        setupButtons();
    }

    private void initViews() {
        mBtnLanguage = findViewById(R.id.languageBg);
        mBtnContactUs = findViewById(R.id.contactBg);
        mBtnLicenses = findViewById(R.id.licensesBg);
        mBtnPolicy = findViewById(R.id.policyBg);
        mBtnAgreement = findViewById(R.id.uaBg);
        mBtnGdpr = findViewById(R.id.gdprBg);
        mBtnCcpa = findViewById(R.id.ccpaBg);
        mBtnRateUs = findViewById(R.id.rateUsBg);
        mBtnYoutube = findViewById(R.id.youtubeBg);
        mBtnDiscord = findViewById(R.id.discordBg);
        mBtnShare = findViewById(R.id.shareBg);
        mBtnBack = findViewById(R.id.ivBackBg);
        mTvVersion = findViewById(R.id.tvAppVersion);
        // Not null-checked, so the layout must contain tvAppVersion; the text comes from AppUtil
        // for this app's own package name.
        mTvVersion.setText(AppUtil.getAppVersionName(this, getPackageName()));
        mBtnMediation = findViewById(R.id.mdBg);
    }

    private void setupButtons() {
        if (mBtnLanguage != null) {
            // Going by the code, this row opens an external ACTION_VIEW intent for a store
            // subscriptions page rather than any language choice.
            mBtnLanguage.setOnClickListener(view -> safedk_ActivitySettings_startActivity_d4a2605dfe6ab5c1119e436b57492397(this, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))));
        }

        if (mBtnAgreement != null) {
            mBtnAgreement.setOnClickListener(view -> openWebPage(getString(R.string.settings_user_agreement_link)));
        }

        if (mBtnPolicy != null) {
            mBtnPolicy.setOnClickListener(view -> openWebPage(getString(R.string.settings_confidentiality_link)));
        }

        if (mBtnGdpr != null) {
            // A new ConsentDialogManager is built on each click and asked for consent info with
            // true and null.
            mBtnGdpr.setOnClickListener(view -> new ConsentDialogManager(ActivitySettings.this).getRequestConsentInfo(ActivitySettings.this, true, null));
        }

        if (mBtnCcpa != null) {
            mBtnCcpa.setOnClickListener(view -> CCPAManager.getInstance().showDialog(this));
        }

        if (mBtnContactUs != null) {
            // Starts an email to a fixed support address with empty subject and body arguments.
            mBtnContactUs.setOnClickListener(view -> AppUtil.sendEmail(ActivitySettings.this, "support@mail.example", "", ""));
        }

        if (mBtnDiscord != null) {
            mBtnDiscord.setOnClickListener(view -> safedk_ActivitySettings_startActivity_d4a2605dfe6ab5c1119e436b57492397(this, new Intent(Intent.ACTION_VIEW, Uri.parse(discordLink))));
        }

        if (mBtnYoutube != null) {
            mBtnYoutube.setOnClickListener(view -> safedk_ActivitySettings_startActivity_d4a2605dfe6ab5c1119e436b57492397(this, new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeLink))));
        }

        if (mBtnShare != null) {
            mBtnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SocialManager.onShareApp(ActivitySettings.this);
                }
            });
        }

        if (mBtnRateUs != null) {
            // A new RateDialogFragment is created only to call getInstance(), which is then shown
            // under the "Rate" tag.
            mBtnRateUs.setOnClickListener(view -> new RateDialogFragment().getInstance().onShow(getSupportFragmentManager(), "Rate"));
        }

        if (mBtnBack != null) {
            mBtnBack.setOnClickListener(view -> onBackPressed());
        }

        // Unlike the other rows this listener is set without a null check, so the layout must
        // contain licensesBg.
        mBtnLicenses.setOnClickListener(view -> safedk_ActivitySettings_startActivity_d4a2605dfe6ab5c1119e436b57492397(this, new Intent(this, ActivityLicenses.class)));
        if (mBtnMediation != null) {
            mBtnMediation.setOnClickListener(view -> AppLovinSdk.getInstance(getApplicationContext()).showMediationDebugger());
        }
    }

    /**
     * Opens the URL inside ActivityWebView rather than an external browser, passing it under
     * "EXTRA" along with BACK_ACTIVITY_MAIN set to true.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("EXTRA", url);
        intent.putExtra("BACK_ACTIVITY_MAIN", true);
        safedk_ActivitySettings_startActivity_d4a2605dfe6ab5c1119e436b57492397(this, intent);
    }

    /**
     * Logs a fixed call marker through Logger.d, then starts the intent on the given activity; a
     * null intent is logged but otherwise ignored.
     */
    public static void safedk_ActivitySettings_startActivity_d4a2605dfe6ab5c1119e436b57492397(ActivitySettings activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvivo/minecraft/modsandmaps/activity/ActivitySettings;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
