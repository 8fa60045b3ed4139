/*
 * Shows one category tab as a grid of items. Arguments supply a JSON key and a column count, and
 * the tab title picks the category, with "All" mapped to an empty string. Items come either from
 * setList, which keeps them in mData, or from an activity-scoped ItemsViewModel observed with the
 * view lifecycle. updateRecyclerView copies each non-empty list into the adapter, reapplies the
 * grid, hides the loading bar and sets a fling listener that hides the soft keyboard. A tab banner
 * is created with the view and created again on each configuration change.
 */
package com.jalvivo.minecraft.modsandmaps.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterContentSimple;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractTabBanner;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.util.RecyclerViewManager;
import com.jalvivo.minecraft.modsandmaps.util.ScreenSize;
import com.jalvivo.minecraft.modsandmaps.viewmodel.FavoriteViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ItemsViewModel;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabView extends FragmentAbstract {
    private static final String TAG = FragmentTabView.class.getSimpleName();
    private static final String CATEGORY_ALL = "All";
    String mJson;
    int mColumn;
    private FavoriteViewModel mLikeModel;
    private AdapterContentSimple mAdapter;
    private RecyclerViewManager mRecyclerView;
    private ProgressBar mProgressBarLoading;
    private List<JsonItemContent> mData;
    private ItemsViewModel viewModel;
    AbstractTabBanner mAbstractTabBanner;
    public static FragmentTabView getInstance() {
        FragmentTabView fragmentTabCategory = new FragmentTabView();
        return fragmentTabCategory;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            if(getArguments().getString("FRAGMENT_JSON") != null){
                mJson = getArguments().getString("FRAGMENT_JSON");
            }
            // Falls back to Config.ITEM_COLUMNS when the key is absent; with no arguments at all,
            // mColumn stays 0.
            mColumn = getArguments().getInt("FRAGMENT_COLUMN", Config.ITEM_COLUMNS);
        }

        final View root = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        mRecyclerView = root.findViewById(R.id.recycleView);
        mProgressBarLoading = root.findViewById(R.id.progressBarLoading);
        mAdapter = new AdapterContentSimple(ScreenSize.getColumnSize(mColumn, requireContext()));

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(RecyclerViewManager.LayoutType.GRID);
        }

        String category = getFragmentTitle();
        if (category.equals(CATEGORY_ALL)) { category = "";}
        // A list passed to setList before the view existed is shown directly, and no ViewModel
        // observer is registered in that case.
        if (getActivity() != null && mData != null) {
            updateRecyclerView(mData);
        } else {
            if (getParentFragment() != null && getActivity() != null && mJson != null) {
                // The ViewModel is scoped to the activity, so the factory and its mJson are used
                // only when no ItemsViewModel exists there yet; later tabs get the existing
                // instance.
                viewModel = new ViewModelProvider(getActivity(), new ItemsViewModel.ItemsViewModelFactory(getActivity().getApplication(), mJson)).get(ItemsViewModel.class);
                viewModel.getListJsonItemLiveDataCategory(category, true).observe(getViewLifecycleOwner(), this::updateRecyclerView);
            }
        }
        mAbstractTabBanner = AbstractTabBanner.getInstance(getActivity());
        if (mAbstractTabBanner != null) {
            mAbstractTabBanner.onCreate();
        }
        return root;

    }

    /**
     * Can run before onCreateView: updateRecyclerView then returns early because the views are
     * null, but mData is kept and shown once the view is created.
     */
    public void setList(List<JsonItemContent> itemList) {
        mData = itemList;
        updateRecyclerView(mData);
    }
    @Override
    public void onDestroyView() {
        if (mRecyclerView != null) {mRecyclerView.removeAllViews();}
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null && mRecyclerView.getAdapter() != null) {
            // Relies on the current layout manager being a GridLayoutManager. The first visible
            // position is saved, the grid is rebuilt with the column count for the new screen, and
            // the list scrolls back to that position.
            GridLayoutManager manager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            int n = manager.findFirstVisibleItemPosition();
            mRecyclerView.setLayoutManager(RecyclerViewManager.LayoutType.GRID, ScreenSize.getColumnSize(mColumn, getContext()));
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.scrollToPosition(n);
        }
        if (mAbstractTabBanner != null) {
            mAbstractTabBanner.onCreate();
        }
    }

    @Override
    public void onResume() {
        if(mRecyclerView != null) mRecyclerView.getAdapter().notifyDataSetChanged();
        super.onResume();
    }

    private void updateRecyclerView(List<JsonItemContent> listContent) {
        if (getActivity() == null || getActivity().isFinishing()) { return; }
        if (mRecyclerView == null || mProgressBarLoading == null) { return; }
        Log.d(TAG, "updateRecyclerView");
        // A null or empty list leaves the adapter and the loading bar as they were, but the fling
        // listener below is still set.
        if (listContent != null && listContent.size() != 0) {
            if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null && mRecyclerView.getAdapter() != null) {
                // The adapter gets its own copy of the list, so later changes to the caller's list
                // do not alter what is shown.
                mAdapter.setItemList(new ArrayList<>(listContent));
                mRecyclerView.setLayoutManager(RecyclerViewManager.LayoutType.GRID, ScreenSize.getColumnSize(mColumn, getContext()));
            }

            // INVISIBLE keeps the bar's layout space, unlike GONE.
            mProgressBarLoading.setVisibility(View.INVISIBLE);
        }
        // Replaced on every update. Returning false lets the RecyclerView handle the fling as
        // usual after the keyboard is hidden.
        mRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                hideKeyboard(mRecyclerView);
                return false;
            }
        });
    }

    private void hideKeyboard(@NonNull View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
