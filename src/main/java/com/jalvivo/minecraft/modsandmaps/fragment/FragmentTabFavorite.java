/*
 * Shows a grid of favorite items for one tab. onCreateView inflates the shared recycler layout,
 * builds an adapter sized to the screen's column count, and observes a FavoriteViewModel list
 * chosen by this fragment's title and by a mode read from the "mode" argument. Each emitted list
 * goes to setData, which swaps the adapter's items and hides the loading bar.
 */
package com.jalvivo.minecraft.modsandmaps.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterContentSimple;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.util.RecyclerViewManager;
import com.jalvivo.minecraft.modsandmaps.util.ScreenSize;
import com.jalvivo.minecraft.modsandmaps.viewmodel.FavoriteViewModel;

import java.util.List;

public class FragmentTabFavorite extends FragmentAbstract {
    private static final String TAG = FragmentTabFavorite.class.getSimpleName();
    private AdapterContentSimple mAdapter;
    private RecyclerViewManager mRecyclerView;
    private ProgressBar mProgressBarLoading;

    public static FragmentTabFavorite getInstance() {
        FragmentTabFavorite fragmentTabCategory = new FragmentTabFavorite();
        return fragmentTabCategory;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");
        final View root = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        mRecyclerView = root.findViewById(R.id.recycleView);
        mProgressBarLoading = root.findViewById(R.id.progressBarLoading);
        // Column count starts from Config.ITEM_COLUMNS and is adjusted by ScreenSize for the
        // current context.
        mAdapter = new AdapterContentSimple(ScreenSize.getColumnSize(Config.ITEM_COLUMNS, requireContext()));

        if (mRecyclerView != null) {
            // setData skips every update while getLayoutManager() returns null, so the grid is set
            // up here before any data arrives.
            mRecyclerView.setLayoutManager(RecyclerViewManager.LayoutType.GRID);
            mRecyclerView.setAdapter(mAdapter);

        }

        // The ViewModel is scoped to this fragment, so each favorites tab gets its own instance.
        FavoriteViewModel mLikeModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(FavoriteViewModel.class);
        int mode = getArguments().getInt("mode");

        // The "mode" integer is used as an ordinal: 0 selects the first FavoritesMode constant, 1
        // the second.
        FavoriteViewModel.FavoritesMode mode_fidex = FavoriteViewModel.FavoritesMode.values()[mode];
        // Observing with the view lifecycle stops updates once the view is destroyed.
        mLikeModel.getJsonItemListLiveData(getFragmentTitle(), mode_fidex).observe(getViewLifecycleOwner(), this::setData);
        return root;

    }


    private void setData(List<JsonItemContent> listContent) {
        // A null result changes nothing, so the previous items and the loading bar stay
        // as they were. An empty result clears the list.
        if (listContent == null) { return; }
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) { return; }

        mAdapter.setItemList(listContent);
        // Old child views are dropped and the adapter is reattached with nested scrolling off, so
        // the whole list is rebuilt before scrolling is turned back on.
        mRecyclerView.removeAllViews();
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mRecyclerView.setNestedScrollingEnabled(true);

        mProgressBarLoading.setVisibility(View.GONE);
    }
}
