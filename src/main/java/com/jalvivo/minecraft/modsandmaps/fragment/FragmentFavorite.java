/*
 * Shows favorited content in a list filtered by one of nine category tabs, and horizontal flings
 * on the list move between tabs. Each time the fragment becomes visible, onHiddenChanged rebuilds
 * the tabs and then reloads items from two stored JSON arrays; that order matters because setData
 * reads favoriteTabs at activeItemIndex. activeItemIndex is the shared state: tab clicks, swipes
 * and the tab adapter's highlight all read or write it, and it carries over across rebuilds so the
 * same tab stays selected. Filtering drops repeated download links and resets that category's
 * unseen counter in preferences.
 */
package com.jalvivo.minecraft.modsandmaps.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivitySettings;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterContentSimple;
import com.jalvivo.minecraft.modsandmaps.adapter.FavoriteTabsAdapter;
import com.jalvivo.minecraft.modsandmaps.adapter.SpacingItemFavorite;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFactory;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.model.FavoriteTab;
import com.jalvivo.minecraft.modsandmaps.util.RecyclerViewManager;
import com.jalvivo.minecraft.modsandmaps.viewmodel.FavoriteViewModel;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FragmentFavorite extends FragmentAbstract {

    private final String TAG = "FragmentFavorite";

    private AdapterContentSimple mAdapter;

    private AppCompatTextView mTvMessage;
    private AppCompatImageView mBtnSettings;
    private RecyclerViewManager mRecyclerView;
    private RecyclerView mRvFavoriteTabs;
    private FavoriteViewModel mFavoriteViewModel;
    private ConstraintLayout mRootLayout;
    private List<JsonItemContent> mFavoriteItems;
    private GestureDetector gestureDetector;
    /**
     * Position in favoriteTabs of the selected tab; the swipe bounds checks and the tab-click
     * lookup keep it within 0 to size minus 1.
     */
    private int activeItemIndex = 0;
    /**
     * Starts empty and is replaced by createTabs in setupTabs.
     */
    private List<FavoriteTab> favoriteTabs = new ArrayList<>();


    public static FragmentFavorite getInstance() {
        return new FragmentFavorite();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        mFavoriteItems = new ArrayList<>();
        mFavoriteViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(FavoriteViewModel.class);
        mRvFavoriteTabs = view.findViewById(R.id.rvFavoriteTabs);
        mRecyclerView = view.findViewById(R.id.recycleView);
        mBtnSettings = view.findViewById(R.id.ivSearchBg);
        mTvMessage = view.findViewById(R.id.tvMessage);
        mRootLayout = view.findViewById(R.id.rootLayout);

        mAdapter = new AdapterContentSimple(1);
        // Views are null-checked here and again wherever they are used later.
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(RecyclerViewManager.LayoutType.VERTICAL);
            mRecyclerView.setAdapter(mAdapter);
        }

        if (mRvFavoriteTabs != null) {
            int spacing = getResources().getDimensionPixelSize(R.dimen.favorite_tab_space);
            // The spacing comes from a dimension resource, so it is already in pixels for this
            // screen.
            mRvFavoriteTabs.addItemDecoration(new SpacingItemFavorite(spacing));
            mRvFavoriteTabs.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        if (mBtnSettings != null) {
            mBtnSettings.setOnClickListener(v -> safedk_FragmentFavorite_startActivity_da892410c1b21b072a1b1276e419d5b3(this,
                    new Intent(requireContext(), ActivitySettings.class)));
        }
        // Must run after mRecyclerView is assigned, because the touch listener is attached to it.
        setupGestureDetector();

        return view;

    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float diffX = e2.getX() - e1.getX();

                // Both the horizontal distance and the horizontal speed must exceed 100 (pixels,
                // and pixels per second). A 150 px drag to the right at 500 px/s gives diffX = 150
                // > 0 and moves to the previous tab, while an 80 px drag is ignored.
                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });

        // Attach the gesture detector to mRecyclerView
        if (mRecyclerView != null) {
            mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // The event is only observed; returning false lets the RecyclerView go on
                    // handling scrolls and taps as usual.
                    gestureDetector.onTouchEvent(e);
                    return false;
                }
            });
        }
    }

    private void onSwipeRight() {
        // Stops at the first tab, so a right swipe at index 0 does nothing.
        if (activeItemIndex > 0) {
            activeItemIndex--;
            updateActiveTabAndScroll();
            filterItemsByCategory(favoriteTabs.get(activeItemIndex).getId());
        }
    }

    private void onSwipeLeft() {
        // Stops at the last tab, which is index 8 with the nine tabs from createTabs.
        if (activeItemIndex < favoriteTabs.size() - 1) {
            activeItemIndex++;
            updateActiveTabAndScroll();
            filterItemsByCategory(favoriteTabs.get(activeItemIndex).getId());
        }
    }

    private void updateActiveTabAndScroll() {
        if (mRvFavoriteTabs == null) return;

        // setupTabs is the only place that sets an adapter on this list, so the cast holds; before
        // setupTabs has run, the adapter is null and nothing happens.
        FavoriteTabsAdapter adapter = (FavoriteTabsAdapter) mRvFavoriteTabs.getAdapter();
        if (adapter != null) {
            adapter.setActiveItemIndex(activeItemIndex);
            mRvFavoriteTabs.smoothScrollToPosition(activeItemIndex);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment is shown, not when it is hidden; the tabs are rebuilt so
        // unseen counts are read again, and they must exist before refreshData filters by the
        // active tab.
        if (!hidden) {
            setupTabs();
            refreshData();
        }
    }

    private void refreshData() {
        // Entries from myFiles come first and likes are appended, so when both hold the same
        // download link the filter keeps the myFiles item.
        mFavoriteItems = JsonItemFactory.getListJsonItemFromJsonArray(SharedPreferenceManager.myFiles.get(), true);
        mFavoriteItems.addAll(JsonItemFactory.getListJsonItemFromJsonArray(SharedPreferenceManager.likes.get(), true));

        setData(mFavoriteItems);
    }

    private void setupTabs() {
        if (mRvFavoriteTabs == null) {
            return; // Ensure the RecyclerView is initialized
        }

        // A new tab list and adapter are built on every showing; activeItemIndex carries over, so
        // the previous tab stays highlighted.
        favoriteTabs = createTabs();

        FavoriteTabsAdapter adapter = new FavoriteTabsAdapter(favoriteTabs, getContext(), mRvFavoriteTabs);
        adapter.setActiveItemIndex(activeItemIndex);
        mRvFavoriteTabs.setAdapter(adapter);
        mRvFavoriteTabs.smoothScrollToPosition(activeItemIndex);


        adapter.setOnTabSelectedListener(tabId -> {
            // Maps the clicked tab id back to its position so later swipes continue from that tab;
            // if no id matches, activeItemIndex stays unchanged.
            for (int i = 0; i < favoriteTabs.size(); i++) {
                if (favoriteTabs.get(i).getId().equals(tabId)) {
                    activeItemIndex = i;
                    break;
                }
            }

            filterItemsByCategory(tabId);
        });
    }

    private void setData(List<JsonItemContent> itemContentList) {
        if (itemContentList == null) {
            return;
        }

        // The argument is only checked for null; the filter reads mFavoriteItems, which
        // refreshData has just set to the same list.
        filterItemsByCategory(favoriteTabs.get(activeItemIndex).getId());
    }

    private void filterItemsByCategory(String categoryId) {
        List<JsonItemContent> filteredMaps = new ArrayList<>();
        // Records download links already added, so a link that appears twice, such as once in
        // myFiles and once in likes, yields a single row.
        Set<String> addedItems = new HashSet<>();

        for (JsonItemContent item : mFavoriteItems) {
            String downloadLink = item.getDesc_link();
            // An item is kept when its getId() equals the tab id, such as "Maps", and its link has
            // not been seen yet.
            if (!addedItems.contains(downloadLink) && categoryId.equals(item.getId())) {
                filteredMaps.add(item);
                addedItems.add(downloadLink);
            }
        }

        updateAdapter(filteredMaps);
        // Viewing a category resets its counter; the key is the id plus a suffix, for example
        // "Maps_fav_unseen", the same key getUnseenCount reads.
        SharedPreferenceManager.getInstance().putInt(categoryId + "_fav_unseen", 0);
    }

    private void updateAdapter(List<JsonItemContent> filteredSkins) {
        // Does nothing unless the list, its layout manager and the message view all exist.
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null && mTvMessage != null) {
            if (!filteredSkins.isEmpty()) {
                mAdapter.setItemList(filteredSkins);
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvMessage.setVisibility(View.GONE);
            } else {
                // An empty result clears the old rows and shows the message view.
                mAdapter.setItemList(new ArrayList<>());
                mTvMessage.setVisibility(View.VISIBLE);
            }

            mRecyclerView.removeAllViews();
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setHasFixedSize(false);
            // The adapter is reattached and fully notified, so every row is rebound from the new
            // list.
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private int getUnseenCount(String id) {
        return SharedPreferenceManager.getInstance().getInt(id + "_fav_unseen", 0);
    }

    private List<FavoriteTab> createTabs() {
        // Fixed order of nine tabs whose positions are the values activeItemIndex takes: 0 is Mods
        // and 8 is Seeds. Arrays.asList returns a fixed-size list, so favoriteTabs cannot grow
        // later.
        return Arrays.asList(
                new FavoriteTab(R.string.category_mods, "Mods", getUnseenCount("Mods")),
                new FavoriteTab(R.string.category_skins, "Skins", getUnseenCount("Skins")),
                new FavoriteTab(R.string.category_maps, "Maps", getUnseenCount("Maps")),
                new FavoriteTab(R.string.category_servers, "Servers", getUnseenCount("Servers")),
                new FavoriteTab(R.string.title_activity_building, "Buildings", getUnseenCount("Buildings")),
                new FavoriteTab(R.string.category_bundles, "Bundles", getUnseenCount("Bundles")),
                new FavoriteTab(R.string.category_packs, "Packs", getUnseenCount("Packs")),
                new FavoriteTab(R.string.category_textures, "Textures", getUnseenCount("Textures")),
                new FavoriteTab(R.string.category_seeds, "Seeds", getUnseenCount("Seeds"))
        );
    }

    /**
     * Logs the call, then starts the activity unless the intent is null.
     */
    public static void safedk_FragmentFavorite_startActivity_da892410c1b21b072a1b1276e419d5b3(FragmentFavorite p0,
            Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvivo/minecraft/modsandmaps/fragment/FragmentFavorite;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }

}
