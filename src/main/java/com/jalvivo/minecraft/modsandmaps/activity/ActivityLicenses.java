/*
 * Lists third-party library licenses in a RecyclerView. onCreate makes the window fullscreen,
 * records the settings screen, hides the action bar, sends an analytics event and builds a
 * LicensesAdapter from a fixed list of eight name and asset-path pairs. loadLicenseInWebView opens
 * ActivityWebView with a license URL so the selected license text can be shown.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.adapter.LicensesAdapter;
import com.jalvivo.minecraft.modsandmaps.manager.NetworkManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.WindowManager;
import com.jalvivo.minecraft.modsandmaps.model.LicenseItem;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivityLicenses extends ActivityAppParent {

    private static final String TAG = ActivityLicenses.class.getSimpleName();
    private static final int LAYOUT = R.layout.activity_licenses;
    private RecyclerView recyclerView;
    private AppCompatImageView ivBack;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView.
        WindowManager.setWindowFullscreen(this);
        super.onCreate(savedInstanceState);

        SessionManager.getInstance().setCurrentScreen(this, "SettingsScreen", "Licenses");

        NetworkManager.getInstance(this);

        setContentView(LAYOUT);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        FirebaseAnalyticsHelper.sendEvent(ActivityLicenses.this, "activity_licenses_view");

        recyclerView = findViewById(R.id.rvLicenses);
        webView = findViewById(R.id.webViewLicense);
        ivBack = findViewById(R.id.ivBackBg);

        // The back image simply delegates to the normal back handling.
        ivBack.setOnClickListener(view -> onBackPressed());

        List<LicenseItem> licenseItems = getLicenseItems();
        LicensesAdapter adapter = new LicensesAdapter(this, licenseItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private List<LicenseItem> getLicenseItems() {
        List<LicenseItem> licenseItems = new ArrayList<>();
        licenseItems.add(new LicenseItem("Glide", "file:///android_asset/glide_license.html"));
        licenseItems.add(new LicenseItem("ThreeTen Android Backport", "file:///android_asset/threetenabp_license.html"));
        licenseItems.add(new LicenseItem("Zip4j", "file:///android_asset/zip4j_license.html"));
        licenseItems.add(new LicenseItem("FloatingActionButton by Clans", "file:///android_asset/fab_clans_license.html"));
        licenseItems.add(new LicenseItem("PageIndicatorView", "file:///android_asset/pageindicatorview_license.html"));
        licenseItems.add(new LicenseItem("Lottie", "file:///android_asset/lottie_license.html"));
        licenseItems.add(new LicenseItem("Stream","file:///android_asset/stream_license.html"));
        licenseItems.add(new LicenseItem("ToastCompat", "file:///android_asset/toastcompat_license.html"));

        return licenseItems;
    }

    /**
     * Passes the URL under "EXTRA" and sets BACK_ACTIVITY_MAIN to true for the web view screen.
     */
    public void loadLicenseInWebView(String licenseUrl) {
        Intent intent = new Intent(ActivityLicenses.this, ActivityWebView.class);
        intent.putExtra("EXTRA", licenseUrl);
        intent.putExtra("BACK_ACTIVITY_MAIN", true);
        safedk_ActivityLicenses_startActivity_86d084713ad5abf088a785afcaaf8bdb(this, intent);
    }

    /**
     * Logs the call, then starts the activity; a null intent is skipped silently.
     */
    public static void safedk_ActivityLicenses_startActivity_86d084713ad5abf088a785afcaaf8bdb(ActivityLicenses p0,
            Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvivo/minecraft/modsandmaps/activity/ActivityLicenses;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }
}
