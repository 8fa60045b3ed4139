/*
 * Shows one content category as tabs in a view pager, driven by an ItemsViewModel. onCreate reads
 * the category name, JSON source and column count from the launching intent, splits an optional
 * "::" tab filter off the source, builds the tab adapter and the view model keyed on that source,
 * then observes two LiveData streams: the tab fragments and the version list. Each tab emission
 * goes through onTabsReadyBase, which filters the list, may add tabs, hands it to the adapter and
 * toggles the loading views. setFilters stores the four sort/filter values, forwards them with the
 * current tab position to the view model and updates a count badge, while billing callbacks can
 * recreate the activity after certain purchases.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.annimon.stream.Stream;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterTabLayout;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractBanner;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractInterstitial;
import com.jalvivo.minecraft.modsandmaps.buildings.WorldsBackupFragment;
import com.jalvivo.minecraft.modsandmaps.dialogs.FilterDialog;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentAbstract;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentViewPager;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFragment;
import com.jalvivo.minecraft.modsandmaps.manager.CoinsManager;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseUserPropertiesManager;
import com.jalvivo.minecraft.modsandmaps.manager.HolidayManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.ui.CustomViewPager;
import com.jalvivo.minecraft.modsandmaps.util.FragmentUtil;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ItemsViewModel;
import com.google.android.material.tabs.TabLayout;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityCategory extends ActivityAppParent implements PurchasesUpdatedListener {
    private static final String TAG = "ActivityMain";
    private static final int LAYOUT = R.layout.activity_category;
    /**
     * Replaced on every tab emission by the filtered list; it starts as the empty list handed to
     * the adapter constructor.
     */
    private List<FragmentAbstract> mTabs = new ArrayList<>();
    private AdapterTabLayout mAdapterTabLayout;
    /**
     * Filled only by initVersions; getVersionList returns this list itself, not a copy.
     */
    private final List<String> mVersionList = new ArrayList<>();
    private ImageView ivBack;
    private ImageView ivSearch;
    private LinearLayout layoutFilter;
    /**
     * Null means the criterion is not set; setFilters counts the non-null ones for the badge, and
     * all four are passed to FilterDialog each time it opens.
     */
    Integer mDownloads = null;
    Integer mDate = null;
    Integer mSize = null;
    String mVersion = null;
    private String mFragmentName;
    private TextView mTextViewLoading;
    private ContentLoadingProgressBar progressBar;
    private AbstractBanner mAbstractBanner;
    private TextView tvCount;

    /**
     * Text after "::" in the FRAGMENT_JSON extra, empty when there is none; for example
     * "buildings.json::#BackupBuildings" leaves "buildings.json" in mFragmentData and
     * "#BackupBuildings" here.
     */
    private String mFragmentDataFilter = "";
    String mFragmentData = "";
    /**
     * Column count from the FRAGMENT_COLUMN extra, default 1, passed to getListFragmentLiveData.
     */
    int mColumn = 1;
    private ItemsViewModel viewModel;
    LiveData<List<FragmentAbstract>> liveDataFragment;
    LiveData<List<String>> listLiveData;
    FragmentViewPager mFragment;

    /**
     * Chooses which emitted tabs survive before they reach the adapter.
     */
    public interface TabFilter {
        List<FragmentAbstract> filterTabs(List<FragmentAbstract> tabs);
    }

    /**
     * Changes the filtered list in place, after filtering and before the adapter receives it.
     */
    public interface AdditionalTabProcessor {
        void process(List<FragmentAbstract> tabs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The name is later used for the filter dialog choice, the analytics screen name and the
        // lookup in onChanged.
        mFragmentName = getIntent().getStringExtra("FRAGMENT_NAME");
        mFragmentData = getIntent().getStringExtra("FRAGMENT_JSON");

        ivBack = findViewById(R.id.ivBack);

        if (ivBack != null) {
            ivBack.setOnClickListener(v -> onBackPressed());
        }

        ivSearch = findViewById(R.id.ivSearch);

        if (ivSearch != null) {
            ivSearch.setOnClickListener(v -> {
                Intent intent = new Intent(ActivityCategory.this, ActivitySearch.class);
                // Read at click time, after onCreate has split off any "::" part, so only the part
                // before "::" is passed.
                intent.putExtra("FRAGMENT_JSON", mFragmentData);
                safedk_ActivityCategory_startActivity_b24f970ee061ea2d24de9d4b3e42027e(ActivityCategory.this, intent);
            });
        }

        layoutFilter = findViewById(R.id.layoutFilter);

        if (layoutFilter != null) {
            layoutFilter.setOnClickListener(v -> {
                // Seeds-related options are hidden for the servers and seeds categories; the match
                // uses localized strings, so it only holds when FRAGMENT_NAME equals the localized
                // title.
                boolean isVisibleSeeds = !mFragmentName.equals(getString(R.string.category_servers))
                        && !mFragmentName.equals(getString(R.string.category_seeds));

                new FilterDialog().onShow(ActivityCategory.this,
                        getVersionList(),
                        mDownloads,
                        mDate,
                        mSize,
                        mVersion,
                        isVisibleSeeds);
            });
        }

        mAbstractBanner = AbstractBanner.getInstance(this);
        tvCount = findViewById(R.id.tvCount);

        AbstractInterstitial.getInstance().onLoadAd(this);
        CoinsManager.getInstance(this);

        mColumn = getIntent().getIntExtra("FRAGMENT_COLUMN", 1);

        // Must run before the view model is created, since the factory receives mFragmentData;
        // with more than one "::", as in "a::b::c", only "a" and "b" are kept.
        if (mFragmentData.contains("::")) {
            mFragmentDataFilter = mFragmentData.split("::")[1];
            mFragmentData = mFragmentData.split("::")[0];
        }

        mTabs.clear();
        mVersionList.clear();

        mTextViewLoading = findViewById(R.id.textViewLoading);
        progressBar = findViewById(R.id.progressBar);

        // The adapter starts with the empty mTabs; later lists arrive through setAdapterList.
        mAdapterTabLayout = new AdapterTabLayout(getSupportFragmentManager(), (CustomViewPager)
                findViewById(R.id.view_pager), (TabLayout) findViewById(R.id.tab_layout), mTabs);

        // ViewModelProvider reuses an existing view model for this activity, so the factory and
        // its source only matter on the first creation.
        viewModel = new ViewModelProvider(this, new ItemsViewModel.ItemsViewModelFactory(getApplication(), mFragmentData)).get(ItemsViewModel.class);
        viewModel.setSettings();

        liveDataFragment = viewModel.getListFragmentLiveData(mColumn);
        listLiveData = viewModel.getVersionListLiveData();

        // Compared after the split, so "holidays.json::X" still takes the holiday path.
        if (mFragmentData.equals("holidays.json")) {
            liveDataFragment.observe(this, this::onHolidayTabReady);
        } else {
            liveDataFragment.observe(this, this::onTabsReady);
        }

        listLiveData.observe(this, this::initVersions);
    }

    /**
     * Returns early without touching the adapter or banner when any of the three views is missing.
     */
    private void onTabsReadyBase(List<FragmentAbstract> transferList, TabFilter tabFilter, AdditionalTabProcessor additionalTabProcessor) {
        if (mTextViewLoading == null || progressBar == null || mAdapterTabLayout == null) {
            return;
        }

        mTabs = tabFilter.filterTabs(transferList);
        additionalTabProcessor.process(mTabs);
        mAdapterTabLayout.setAdapterList(mTabs);

        // This checks the list after filtering and processing. So the loading views hide only
        // when tabs remain to show.
        if (mTabs.size() > 0) {
            mTextViewLoading.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Reselects the pager position that applySortOrFilter saved in the view model.
            mAdapterTabLayout.setItem(viewModel.getCurrentTab());
        } else {
            mTextViewLoading.setVisibility(View.VISIBLE);
            mTextViewLoading.setText(R.string.nothin_found);
            progressBar.setVisibility(View.INVISIBLE);
        }

        // Runs after every emission that passes the guard, including empty ones.
        mAbstractBanner.onCreate();
    }

    /**
     * Keeps only the current holiday's tab and adds nothing afterwards.
     */
    private void onHolidayTabReady(List<FragmentAbstract> transferList) {
        onTabsReadyBase(transferList, new TabFilter() {
            @Override
            public List<FragmentAbstract> filterTabs(List<FragmentAbstract> tabs) {
                // Only the tab titled exactly as the current holiday survives, and null entries
                // are dropped. If no title matches, the "nothing found" text is shown, because
                // the check uses the filtered size.
                String currentHoliday = HolidayManager.getHoliday();
                return Stream.of(tabs)
                        .filter(fragmentAbstract -> fragmentAbstract != null && fragmentAbstract.getTitle().equals(currentHoliday))
                        .toList();
            }
        }, new AdditionalTabProcessor() {
            @Override
            public void process(List<FragmentAbstract> tabs) {
            }
        });
    }

    /**
     * Keeps every non-null tab when there is no "::" filter; otherwise only tabs whose fragment
     * title matches it ignoring case, so filter "Maps" keeps a tab titled "maps".
     */
    public void onTabsReady(List<FragmentAbstract> transferList) {
        onTabsReadyBase(transferList, new TabFilter() {
            @Override
            public List<FragmentAbstract> filterTabs(List<FragmentAbstract> tabs) {
                return Stream.of(tabs)
                        .filter(fragmentAbstract -> fragmentAbstract != null &&
                                (mFragmentDataFilter.isEmpty() || mFragmentDataFilter.toLowerCase().equals(fragmentAbstract.getFragmentTitle().toLowerCase())))
                        .toList();
            }
        }, new AdditionalTabProcessor() {
            @Override
            public void process(List<FragmentAbstract> tabs) {
                // Inserted after filtering, so with "#BackupBuildings" the backup tab is placed
                // before any tab whose title matched that text; because the size check follows,
                // the loading text always hides when this branch runs.
                if ((mFragmentData.contains("buildings") && mFragmentDataFilter.isEmpty()) || mFragmentDataFilter.equals("#BackupBuildings")) {
                    tabs.add(0, new WorldsBackupFragment());
                }
            }
        });
    }

    /**
     * Null or empty emissions keep the previous versions.
     */
    public void initVersions(List<String> versions) {
        if (versions != null && !versions.isEmpty()) {
            mVersionList.clear();
            mVersionList.addAll(versions);
        }
    }

    /**
     * Stores first, then applies, then counts; for example downloads 1 and version "1.20" with
     * date and size null shows a badge of 2.
     */
    public void setFilters(Integer downloads, Integer date, Integer size, String version) {
        mDownloads = downloads;
        mDate = date;
        mVersion = version;
        mSize = size;

        applySortOrFilter(mDownloads, mDate, mSize, mVersion);

        int count = 0;

        if (mDownloads != null) {
            count++;
        }

        if (mDate != null) {
            count++;
        }

        if (mSize != null) {
            count++;
        }

        if (mVersion != null) {
            count++;
        }

        if (tvCount != null) {
            if (count == 0) {
                tvCount.setVisibility(View.GONE);
            } else {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(String.valueOf(count));
            }
        }
    }

    public void applySortOrFilter(Integer downloads, Integer date, Integer size, String version) {
        // Saves the current pager position so onTabsReadyBase can restore it through getCurrentTab
        // when the resorted tabs arrive.
        viewModel.setCurrentTab(mAdapterTabLayout.getItemPosition());
        viewModel.onSortFilter(downloads, date, size, version);
    }

    public List<String> getVersionList() {
        return mVersionList;
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionManager.getInstance().setCurrentScreen(this, "CategoryScreen", mFragmentName);
    }

    /**
     * Looks the item up by category name; a missing key passes null on to FragmentUtil.
     */
    public void onChanged(Map<String, JsonItemFragment> jsonItems) {
        JsonItemFragment item = jsonItems.get(mFragmentName);
        FragmentUtil.onTransactionFragmentByItem(this, item, null, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Callbacks arriving while the activity is finishing are ignored.
        if (isFinishing()) return;

        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Reported once per successful callback, before the purchase states are checked.
            FirebaseUserPropertiesManager.getInstance().userPayed(this);

            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    hideDialog();

                    // Either of these two product ids recreates the activity so the screen is
                    // rebuilt.
                    if (purchase.getSkus().contains("no_ads")
                            || purchase.getSkus().contains("subscription_special")) {
                        recreate();
                    }

                } else {
                    showDialog();

                    // The no-argument Handler posts to the looper of the calling thread; 3 * 60 *
                    // 1000 is 180000 ms.
                    Handler handler = new Handler();

                    // hide the pending-purchase dialog after three minutes
                    handler.postDelayed(this::hideDialog, 3 * 60 * 1000L);
                }
            }
        }
    }

    /**
     * Logs the call, then starts the activity; a null intent is skipped silently.
     */
    public static void safedk_ActivityCategory_startActivity_b24f970ee061ea2d24de9d4b3e42027e(ActivityCategory p0,
            Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvivo/minecraft/modsandmaps/activity/ActivityCategory;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }

}
