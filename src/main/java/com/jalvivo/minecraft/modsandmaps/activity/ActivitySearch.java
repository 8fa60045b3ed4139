/*
 * Runs the search screen: it reads a query and an optional fragment-data name from the launching
 * intent, then asks a view model for the matching tabs. With no fragment data,
 * MainContentViewModel filters tabs by the query; with "holidays.json", SearchCategoryViewModel
 * supplies tabs that onHolidayTabReady narrows to the current holiday; with any other name, the
 * SearchCategoryViewModel list is used as is. Both LiveData observers end in setTabAdapter, which
 * swaps the list into AdapterTabLayout, hides the loading indicators and then selects the first
 * tab or shows the not-found text. Each edit in the search box sends the new text to whichever
 * view model onCreate chose. The class also reacts to billing purchase updates.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.annimon.stream.Stream;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterTabLayout;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentAbstract;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseUserPropertiesManager;
import com.jalvivo.minecraft.modsandmaps.manager.HolidayManager;
import com.jalvivo.minecraft.modsandmaps.ui.CustomViewPager;
import com.jalvivo.minecraft.modsandmaps.viewmodel.MainContentViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.SearchCategoryViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearch extends ActivityAppParent implements PurchasesUpdatedListener {
    private static final String TAG = "ActivitySearch";
    private static final int LAYOUT = R.layout.rs_activity_search;
    public static final String FRAGMENT_QUERY = "FRAGMENT_QUERY";
    /**
     * Replaced only when the intent carries FRAGMENT_QUERY; it seeds both the first filter request
     * and the search box text.
     */
    String mQuery = "";
    @Nullable
    String mFragmentData;
    SearchCategoryViewModel viewModel;
    MainContentViewModel mContentViewModel;
    TextView textViewLoading;
    ImageView progressBar;
    private AdapterTabLayout mAdapterTabLayout;
    /**
     * Replaced wholesale by setTabAdapter rather than mutated, so its size always reflects the
     * last delivered list.
     */
    private List<FragmentAbstract> mTabs = new ArrayList<>();

    TextView tvNotFound;
    EditText etSearch;

    /**
     * Passed to every tab request from either view model; nothing in this class changes it from 1.
     */
    int mColumn = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        mTabs.clear();
        if (getIntent() != null) {
            if (getIntent().getStringExtra(FRAGMENT_QUERY) != null) {
                mQuery = getIntent().getStringExtra(FRAGMENT_QUERY);
            }
            if (getIntent().getStringExtra("FRAGMENT_JSON") != null) {
                mFragmentData = getIntent().getStringExtra("FRAGMENT_JSON");
            }
        }
        textViewLoading = findViewById(R.id.textViewLoading);
        progressBar = findViewById(R.id.progressBar);
        if (progressBar != null) {
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(progressBar.getContext());
            circularProgressDrawable.setColorSchemeColors(getColor(R.color.rs_main_green));
            circularProgressDrawable.setStrokeWidth(24f);
            circularProgressDrawable.start();
            progressBar.setImageDrawable(circularProgressDrawable);
        }
        // Created over the still-empty mTabs; setTabAdapter later hands it each list the observers
        // deliver.
        mAdapterTabLayout = new AdapterTabLayout(getSupportFragmentManager(), (CustomViewPager) findViewById(R.id.view_pager), (TabLayout) findViewById(R.id.tab_layout), mTabs);
        if (mFragmentData == null) {
            mContentViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(MainContentViewModel.class);
            mContentViewModel.getFilteredFragments(this, mQuery, mColumn).observe(this, this::onTabsReady);
        } else {
            // Only the exact name "holidays.json" routes to onHolidayTabReady; every other
            // non-null name shows all returned tabs.
            if (mFragmentData.equals("holidays.json")) {
                viewModel = new ViewModelProvider(this, new SearchCategoryViewModel.SearchCategoryViewModelFactory(getApplication(), mFragmentData)).get(SearchCategoryViewModel.class);
                viewModel.getListFragmentLiveData(mColumn).observe(this, this::onHolidayTabReady);
            } else {
                viewModel = new ViewModelProvider(this, new SearchCategoryViewModel.SearchCategoryViewModelFactory(getApplication(), mFragmentData)).get(SearchCategoryViewModel.class);
                viewModel.getListFragmentLiveData(mColumn).observe(this, this::onTabsReady);
            }
        }
        tvNotFound = findViewById(R.id.tvNotFound);
        etSearch = findViewById(R.id.etSearch);
        if (etSearch != null) {
            etSearch.setText(mQuery);
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Loading indicators come back only when no tabs are shown, so existing tabs
                    // stay visible while a new query runs.
                    if (mTabs.size() <= 0) {
                        if (textViewLoading != null) {
                            textViewLoading.setVisibility(View.VISIBLE);
                        }
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                    if (tvNotFound != null) {
                        tvNotFound.setVisibility(View.GONE);
                    }
                    // Picks the model that matches the onCreate branch, since only that one was
                    // created.
                    if (mFragmentData != null) {
                        viewModel.searchQuery(s.toString());
                    } else {
                        mContentViewModel.getFilteredFragments(ActivitySearch.this, s.toString(), mColumn);
                    }
                }
            });
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // The search key only hides the keyboard and consumes the event; the query was
                    // already sent as the text changed.
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        hideKeyboard(textView);
                        return true;
                    }
                    return false;
                }
            });
        }
        ConstraintLayout rootLayout = findViewById(R.id.rootLayout);
        // A press outside the focused search box clears its focus and hides the keyboard;
        // returning false lets the touch continue to other handlers.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (etSearch.isFocused()) {
                        Rect outRect = new Rect();
                        etSearch.getGlobalVisibleRect(outRect);
                        if (!outRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                            etSearch.clearFocus();
                            hideKeyboard(view);
                        }
                    }
                }
                return false;
            }
        });
        ImageButton img_btnBack = findViewById(R.id.ivBack);
        if (img_btnBack != null) {
            img_btnBack.setOnClickListener(view -> onBackPressed());
        }
    }

    /**
     * Keeps non-null tabs whose title equals HolidayManager.getHoliday(); for titles [A, B] and
     * holiday B one tab remains, and if none match the empty list leads to the not-found text.
     */
    private void onHolidayTabReady(List<FragmentAbstract> abstracts) {
        String holiday = HolidayManager.getHoliday();
        List<FragmentAbstract> holidayTab = Stream.of(abstracts)
                .filter(fa -> fa != null && fa.getTitle().equals(holiday))
                .toList();
        setTabAdapter(holidayTab);
    }

    public void onTabsReady(List<FragmentAbstract> abstracts) {
        setTabAdapter(abstracts);
    }

    /**
     * Shared end point of both observers: installs the list, hides loading, then selects tab 0 if
     * the list has any entries, otherwise shows tvNotFound.
     */
    private void setTabAdapter(List<FragmentAbstract> abstracts) {
        mTabs = abstracts;
        mAdapterTabLayout.setAdapterList(mTabs);

        if (textViewLoading != null) {
            textViewLoading.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (mTabs.size() > 0) {
            if (mAdapterTabLayout != null) mAdapterTabLayout.setItem(0);
        } else {
            if (tvNotFound != null) tvNotFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Skips all work once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            FirebaseUserPropertiesManager.getInstance().userPayed(this);
            for (Purchase purchase : list) {
                // A purchase not yet in the PURCHASED state shows the dialog and schedules
                // hideDialog after 180000 ms, which is three minutes.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    showDialog();
                    new Handler().postDelayed(this::hideDialog, 180000);
                } else {
                    hideDialog();
                    // Only the "no_ads" or "subscription_special" SKUs trigger recreate(); other
                    // completed purchases just close the dialog.
                    if (purchase.getSkus().contains("no_ads") || purchase.getSkus().contains("subscription_special")) {
                        recreate();
                    }
                }
            }
        }
    }

    /**
     * Uses the given view's window token, so any attached view in this window can be passed.
     */
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
