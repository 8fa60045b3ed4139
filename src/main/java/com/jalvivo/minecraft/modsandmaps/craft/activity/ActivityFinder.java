/*
 * Shows a searchable grid of craft entries loaded through DataManager, optionally narrowed to one
 * type passed as the "type" intent extra. onCreate reads the extra, finds the custom header views,
 * loads items, mobs and biomes, builds the adapter and grid, then wires the search bar. Each
 * search path copies the adapter's list when it is set up. On every text change it clears the
 * adapter's shared items list and refills it with the copies whose display name contains the
 * query, ignoring case. The grid is rebuilt on configuration changes, keeping the first fully
 * visible position.
 */
package com.jalvivo.minecraft.modsandmaps.craft.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityAppParent;
import com.jalvivo.minecraft.modsandmaps.adapter.SpacingItemDecoration;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractBanner;
import com.jalvivo.minecraft.modsandmaps.craft.adapter.GenericAdapter;
import com.jalvivo.minecraft.modsandmaps.craft.model.Biome;
import com.jalvivo.minecraft.modsandmaps.craft.model.GenericItem;
import com.jalvivo.minecraft.modsandmaps.craft.model.Item;
import com.jalvivo.minecraft.modsandmaps.craft.model.Mob;
import com.jalvivo.minecraft.modsandmaps.craft.utils.DataManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.ScreenUtil;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TranslateManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TypeManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;

public class ActivityFinder extends ActivityAppParent {

    /**
     * Its items list is shared mutable state: both search paths and toggleSearch clear and refill
     * it in place rather than handing the adapter a new list.
     */
    GenericAdapter<GenericItem> adapter;
    DataManager dm;
    SpacingItemDecoration spacingItemDecoration;
    RecyclerView mRecyclerView;
    ActionBar actionBar;
    /**
     * First fully visible grid position saved across a configuration change. initRecyclerView
     * scrolls back to it once and resets it to 0, and 0 means no scroll.
     */
    int savedPosition = 0;
    String sentTypeName;
    /**
     * Set only when a non-empty "type" extra arrives. sentTypeName then holds that extra, and the
     * grid starts from searchTypeItems() instead of every item.
     */
    boolean sentType = false;
    TypeManager tm;

    /**
     * Filled by makeMobPictureItems with items, then mobs, then biomes, in that order; the grid in
     * this class is fed from items only.
     */
    ArrayList<GenericItem> mobPictureItems = new ArrayList<>();
    ArrayList<Item> items;
    ArrayList<Mob> mobs;
    ArrayList<Biome> biomes;
    public AbstractBanner mAbstractBanner;


    /**
     * Appends rather than replaces, so each call adds every entry again; items, mobs and biomes
     * must be loaded first or addAll throws on null.
     */
    public void makeMobPictureItems() {
        mobPictureItems.addAll(items);
        mobPictureItems.addAll(mobs);
        mobPictureItems.addAll(biomes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(getClass().getSimpleName(), "onCreate");
        SessionManager.getInstance().setCurrentScreen(this, "CraftScreen", "Search");

        super.onCreate(savedInstanceState);

        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_craft_finder);

        mAbstractBanner = AbstractBanner.getInstance(this);
        mAbstractBanner.onCreate();

        // An empty "type" string is treated like no extra, so the full item list is shown.
        Bundle b = getIntent().getExtras();
        if(b != null) {
            String in1 = b.getString("type");
            if(in1 != null && !in1.equals("")) {
                sentType = true;
                sentTypeName = in1;
            }
        }
        // setupSearchBar and toggleSearch skip whichever of these views come back null.
        mIvSearchBg = findViewById(R.id.ivSearchBg);
        mIvSearchIc = findViewById(R.id.ivSearch);
        mIvBackBg = findViewById(R.id.ivBackBg);
        mSearchBar = findViewById(R.id.searchBar);
        mIvClose = findViewById(R.id.ivClose);
        mSearchText = findViewById(R.id.etSearch);
        mTvTitle = findViewById(R.id.tvTitle);

        actionBar = getSupportActionBar();

        tm = new TypeManager(this);

        dm = DataManager.getInstance();
        // A JSONException from any loader skips the rest of this block, leaving mRecyclerView and
        // adapter unset, so setupSearchBar then wires no text watcher and toggleSearch returns
        // early.
        try {

            items = dm.getItems(this);
            mobs = dm.getMobs(this);
            biomes = dm.getBiomes(this);

            makeMobPictureItems();

            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.search));
            mRecyclerView = findViewById(R.id.gridList);
            // The click callback indexes the adapter's current list, so after filtering it opens
            // the entry shown at that position, not the one at that index in the full list.
            adapter = new GenericAdapter<>(this, new ArrayList<>(), itemIndex -> adapter.items.get(itemIndex).open(this));
            initRecyclerView();

            // Title and grid use the type's display name from TypeManager. Both branches pass the
            // adapter a fresh list, so in-place filtering never changes items itself.
            if(sentType) {
                mTvTitle.setText(new TypeManager(this).getTypeName(sentTypeName));
                actionBar.setTitle(new TypeManager(this).getTypeName(sentTypeName));
                actionBar.setElevation(ScreenUtil.dpToPx(this, 4));
                adapter.changeItems(searchTypeItems());
            } else {
                adapter.changeItems(new ArrayList<>(items));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after both branches, so the 4dp elevation set for a typed list does not remain.
        actionBar.setElevation(0);

        setupSearchBar();
    }

    /**
     * true swaps the search icon for the bar; false does the reverse and empties the text field.
     * The copy of the adapter's list is taken before either branch and put back unchanged, while
     * emptying the field fires the text watcher, whose empty query matches every name.
     */
    private void toggleSearch(boolean searchActive) {
        if (mIvSearchBg == null || mIvSearchIc == null || mSearchBar == null || mRecyclerView == null)
            return;

        AppCompatImageView ivSearchBg = mIvSearchBg;
        AppCompatImageView ivSearch = mIvSearchIc;
        ConstraintLayout searchBar = mSearchBar;

        ArrayList<GenericItem> list = new ArrayList<>(((GenericAdapter) mRecyclerView.getAdapter()).items);

        if (searchActive) {
            ivSearchBg.setVisibility(View.INVISIBLE);
            // A disabled view gets no clicks, so tapping the background again while the bar is
            // open does nothing.
            ivSearchBg.setEnabled(false);
            ivSearch.setVisibility(View.INVISIBLE);

            searchBar.setVisibility(View.VISIBLE);
        } else {
            ivSearchBg.setVisibility(View.VISIBLE);
            ivSearchBg.setEnabled(true);
            ivSearch.setVisibility(View.VISIBLE);

            searchBar.setVisibility(View.GONE);

            ((GenericAdapter) mRecyclerView.getAdapter()).items.clear();
            ((GenericAdapter) mRecyclerView.getAdapter()).items.addAll(list);
            if (mSearchText != null) {
                mSearchText.setText("");
            }
        }
    }

    private void setupSearchBar() {
        if (mIvSearchBg != null) {
            mIvSearchBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSearch(true);
                }
            });
        }

        if (mIvClose != null) {
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSearch(false);
                }
            });
        }

        // The snapshot is read through mRecyclerView.getAdapter(), so initRecyclerView must
        // already have attached the adapter.
        if (mRecyclerView != null && mSearchText != null) {
            // This snapshot is the list at setup time: the typed list when a "type" extra was
            // sent, otherwise all items. Every query filters this snapshot, so
            // clearing the text brings it back.
            ArrayList<Item> initialItems = new ArrayList<>(((GenericAdapter) mRecyclerView.getAdapter()).items);
            mSearchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence ch, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence ch, int start, int before, int count) {
                    String searchText = ch.toString();

                    ArrayList<Item> searchedItems = new ArrayList<>();

                    // A case-insensitive substring test on the name TranslateManager.pickWord
                    // picks from the translations and base name. For example, "Sto" becomes "sto"
                    // and keeps "Stone Sword", which lowercases to "stone sword".
                    for (Item item : initialItems) {
                        String lName = TranslateManager.pickWord(item.getTranslations(), item.getName()).toLowerCase();
                        if (lName.contains(searchText.toLowerCase()))
                            searchedItems.add(item);
                    }

                    ((GenericAdapter) mRecyclerView.getAdapter()).items.clear();
                    ((GenericAdapter) mRecyclerView.getAdapter()).items.addAll(searchedItems);
                    // A full refresh is needed because the list was replaced in place and no
                    // per-item change events are sent.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        if (mIvBackBg != null) {
            mIvBackBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Exact, case-sensitive match of each item's type against the sent type, keeping the order of
     * items. Mobs and biomes are never included.
     */
    public ArrayList<GenericItem> searchTypeItems() {
        ArrayList<GenericItem> newList = new ArrayList<>();
        for(int i = 0; i < items.size(); i++) {
            Item element = items.get(i);
            if(element.getType().equals(sentTypeName)) {
                newList.add(element);
            }
        }

        return newList;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mRecyclerView != null) {
            if(mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
                // Read before initRecyclerView installs a new GridLayoutManager, which starts at
                // the top; the cast holds because initRecyclerView only installs
                // GridLayoutManager.
                savedPosition = ((GridLayoutManager) mRecyclerView.getLayoutManager())
                        .findFirstCompletelyVisibleItemPosition();
            }

            initRecyclerView();
        }
    }

    private void initRecyclerView() {
        if(mRecyclerView != null){
            // Removing the previous decoration first keeps spacing from stacking each time the
            // grid is rebuilt on a configuration change.
            if(spacingItemDecoration != null){
                mRecyclerView.removeItemDecoration(spacingItemDecoration);
            }
            // Decoration and layout manager take the same column count, so spacing lines up with
            // the grid.
            spacingItemDecoration = new SpacingItemDecoration(this, ScreenUtil.getColumnsFullScreen(this));
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, ScreenUtil.getColumnsFullScreen(this)));
            mRecyclerView.addItemDecoration(spacingItemDecoration);
            mRecyclerView.setAdapter(adapter);

            // Scrolls only when the saved position still exists in the current, possibly filtered,
            // list; resetting it makes the restore happen once.
            if(savedPosition != 0 && savedPosition < adapter.getItemCount()) {
                mRecyclerView.scrollToPosition(savedPosition);
                savedPosition = 0;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            // The snapshot is taken each time the search entry is selected, and the listeners
            // below are set again each time. Filtering therefore works on what the grid showed
            // then, and collapsing restores exactly that list.
            ArrayList<Item> initialItems = new ArrayList<>(((GenericAdapter) mRecyclerView.getAdapter()).items);

            item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Returning true lets the action view expand.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if(mRecyclerView != null) {
                        ((GenericAdapter) mRecyclerView.getAdapter()).items.clear();
                        ((GenericAdapter) mRecyclerView.getAdapter()).items.addAll(initialItems);
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                    return true;
                }
            });

            SearchView searchView = (SearchView) item.getActionView();

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Collapsing runs onMenuItemActionCollapse, which restores the snapshot, so a
                    // submitted query does not leave the grid filtered.
                    item.collapseActionView();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    ArrayList<Item> searchedItems = new ArrayList<>();

                    for(Item item : initialItems) {
                        String lName = TranslateManager.pickWord(item.getTranslations(), item.getName()).toLowerCase();
                        if(lName.contains(newText.toLowerCase()))
                            searchedItems.add(item);
                    }

                    if(mRecyclerView != null) {
                        ((GenericAdapter) mRecyclerView.getAdapter()).items.clear();
                        ((GenericAdapter) mRecyclerView.getAdapter()).items.addAll(searchedItems);
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }

                    // Returning false leaves SearchView's default handling of the change in place.
                    return false;
                }
            });

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Header views found in onCreate; any may be null if the layout lacks that id, and the search
     * wiring checks for that.
     */
    private AppCompatImageView mIvSearchBg;
    private AppCompatImageView mIvSearchIc;
    private AppCompatImageView mIvBackBg;
    private ConstraintLayout mSearchBar;
    private AppCompatImageView mIvClose;
    private EditText mSearchText;
    private AppCompatTextView mTvTitle;
}
