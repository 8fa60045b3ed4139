/*
 * Shows a three-tab guide (item types, mobs, biomes) in a view pager, with a search field that
 * filters all entries and writes the matches into the visible tab's list. onCreate builds the
 * fragments in a fixed order, loads every list once and combines them into searchList, then sets
 * up tab fonts and the search bar. Typing stores the text in textToApplySearch and calls
 * applySearch, or resetSearch when the field is empty. Both of those, and closing the search, read
 * adapterTabLayout.getItemPosition() to choose which fragment's GenericAdapter.items to clear,
 * refill and refresh. Two flags keep the page listener and the text watcher from being attached
 * more than once.
 */
package com.jalvivo.minecraft.modsandmaps.craft.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityAppParent;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterTabLayout;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractBanner;
import com.jalvivo.minecraft.modsandmaps.craft.adapter.GenericAdapter;
import com.jalvivo.minecraft.modsandmaps.craft.fragment.FragmentTabBiome;
import com.jalvivo.minecraft.modsandmaps.craft.fragment.FragmentTabMob;
import com.jalvivo.minecraft.modsandmaps.craft.fragment.FragmentTabType;
import com.jalvivo.minecraft.modsandmaps.craft.model.Biome;
import com.jalvivo.minecraft.modsandmaps.craft.model.GenericItem;
import com.jalvivo.minecraft.modsandmaps.craft.utils.DataManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TranslateManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TypeManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ActivityCraftGuide extends ActivityAppParent {

    private static final String TAG = ActivityCraftGuide.class.getSimpleName();

    public AbstractBanner mAbstractBanner;
    public DataManager mDataManager;
    public TypeManager mTypeManager;
    public Context mContext = this;
    private TabLayout tabLayout;
    /**
     * Created once in onCreate and added to fragmentList in this order, so positions 0, 1 and 2 in
     * every switch on getItemPosition() mean type, mob and biome.
     */
    FragmentTabType fragmentTabType;
    FragmentTabMob fragmentTabMob;
    FragmentTabBiome fragmentTabBiome;
    AdapterTabLayout adapterTabLayout;

    /**
     * Holds every item, then every mob, then every biome; applySearch scans only this list, so a
     * search can match entries from any category.
     */
    ArrayList<GenericItem> searchList;
    /**
     * Copy of the current tab's adapter contents, taken when a menu item is selected and again on
     * each page change.
     */
    ArrayList<GenericItem> initialList;
    ArrayList<GenericItem> itemsList;
    /**
     * Types from TypeManager; this, not itemsList, is what tab 0 gets back when a search is
     * cleared or closed.
     */
    ArrayList<GenericItem> itemsCategoryList;
    ArrayList<GenericItem> biomesList;
    ArrayList<GenericItem> mobsList;

    private AppCompatImageView mIvSearchBg;
    private AppCompatImageView mIvSearchIc;
    private AppCompatImageView mIvBackBg;
    private ConstraintLayout mSearchBar;
    private AppCompatImageView mIvClose;
    private EditText mSearchText;

    /**
     * Latest text from the search field; it stays null until the first edit, and applySearch does
     * nothing while it is null or empty.
     */
    private String textToApplySearch;
    /**
     * Set after the first page-change listener is registered, so later menu selections do not
     * stack more listeners.
     */
    private boolean pageListenerRegistered;
    /**
     * Set as soon as a text watcher is attached; without it a second watcher would run every
     * search twice per keystroke.
     */
    private boolean searchWatcherAdded;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_view_pager);
        // The banner is created before any data loads.
        mAbstractBanner = AbstractBanner.getInstance(this);
        mAbstractBanner.onCreate();

        mDataManager = DataManager.getInstance();
        mTypeManager = new TypeManager(this);
        fragmentTabType = new FragmentTabType();
        fragmentTabMob = new FragmentTabMob();
        fragmentTabBiome = new FragmentTabBiome();

        fragmentTabType.setFragmentTitle(getString(R.string.items));
        fragmentTabMob.setFragmentTitle(getString(R.string.mobs));
        fragmentTabBiome.setFragmentTitle(getString(R.string.biomes));

        // The list order fixes tab positions: item types at 0, mobs at 1, biomes at 2.
        List fragmentList = new ArrayList<>();
        fragmentList.add(fragmentTabType);
        fragmentList.add(fragmentTabMob);
        fragmentList.add(fragmentTabBiome);


        tabLayout = findViewById(R.id.tab_layout);
        mIvSearchBg = findViewById(R.id.ivSearchBg);
        mIvSearchIc = findViewById(R.id.ivSearch);
        mIvBackBg = findViewById(R.id.ivBackBg);
        mSearchBar = findViewById(R.id.searchBar);
        mIvClose = findViewById(R.id.ivClose);
        mSearchText = findViewById(R.id.etSearch);

        adapterTabLayout = AdapterTabLayout.init(getSupportFragmentManager(),
                findViewById(R.id.view_pager),
                findViewById(R.id.tab_layout),
                fragmentList);

        // The loading spinner is hidden right away because the lists below load synchronously on
        // this thread.
        findViewById(R.id.progressBarLoading).setVisibility(View.GONE);

        searchList = new ArrayList<>();
        itemsList = new ArrayList<>();
        itemsCategoryList = new ArrayList<>();
        biomesList = new ArrayList<>();
        mobsList = new ArrayList<>();

        // A JSONException stops loading partway and keeps what was loaded. For example, if
        // getBiomes throws, itemsCategoryList and itemsList are filled but biomesList, mobsList
        // and searchList stay empty, so every search finds nothing.
        try {
            itemsCategoryList.addAll(new TypeManager(this).getTypes());
            itemsList.addAll(mDataManager.getItems(this));
            biomesList.addAll(mDataManager.getBiomes(this));
            mobsList.addAll(mDataManager.getMobs(this));
            searchList.addAll(itemsList);
            searchList.addAll(mobsList);
            searchList.addAll(biomesList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FirebaseAnalyticsHelper.sendEvent(this, "activity_content_view", "category", "craft");
        // Walks only the tab views that exist when it is called, so it has to come after
        // AdapterTabLayout.init has built the tabs.
        setupTabFonts();
        setupSearchBar();
    }


    /**
     * The TabLayout's first child holds one view per tab. Each tab view is cast to ViewGroup, and
     * every TextView inside it gets the tektur_500 font with all-caps turned off.
     */
    public void setupTabFonts() {
        ViewGroup layout = ((ViewGroup) ((TabLayout) findViewById(R.id.tab_layout)).getChildAt(0));

        final int tabsCount = layout.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup tabViewChild = (ViewGroup) layout.getChildAt(j);

            final int tabChildCount = tabViewChild.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChildChild = tabViewChild.getChildAt(i);
                if (tabViewChildChild instanceof TextView) {
                    ((TextView) tabViewChildChild).setTypeface(ResourcesCompat.getFont(this, R.font.tektur_500), Typeface.NORMAL);
                    ((TextView) tabViewChildChild).setAllCaps(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionManager.getInstance().setCurrentScreen(ActivityCraftGuide.this, "CraftScreen");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A null intent is dropped here instead of being passed to super.startActivity.
     */
    @Override
    public void startActivity(Intent intent) {
        if (intent == null) {
            return;
        }
        super.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Any menu selection first copies the current tab's adapter contents into initialList. A
     * switch case that finds a fragment whose view or adapter is not a GenericAdapter throws.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (adapterTabLayout.getItemPosition()) {
            case 0:
                initialList = new ArrayList<>(((GenericAdapter) fragmentTabType.getList().getAdapter()).items);
                break;
            case 1:
                initialList = new ArrayList<>(((GenericAdapter) fragmentTabMob.getList().getAdapter()).items);
                break;
            case 2:
                initialList = new ArrayList<>(((GenericAdapter) fragmentTabBiome.getList().getAdapter()).items);
                break;
        }
        if (!pageListenerRegistered) {
            pageListenerRegistered = true;
            // The lambda ignores its position argument and reads
            // adapterTabLayout.getItemPosition() again, so it depends on the adapter already
            // reporting the new page.
            adapterTabLayout.registerOnPageChangeListener(position -> {
                switch (adapterTabLayout.getItemPosition()) {
                    case 0:
                        initialList = new ArrayList<>(((GenericAdapter) fragmentTabType.getList().getAdapter()).items);
                        // Re-filters the newly shown tab with the current text; with null or empty
                        // text the tab is left as it was.
                        applySearch();
                        break;
                    case 1:
                        initialList = new ArrayList<>(((GenericAdapter) fragmentTabMob.getList().getAdapter()).items);
                        applySearch();
                        break;
                    case 2:
                        initialList = new ArrayList<>(((GenericAdapter) fragmentTabBiome.getList().getAdapter()).items);
                        applySearch();
                        break;
                }
            });
        }
        if (item.getItemId() == R.id.search) {
            // A new expand/collapse listener is set on each selection and replaces the previous
            // one.
            item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Hides the tabs while the search action is expanded.
                    tabLayout.setVisibility(View.GONE);
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (tabLayout != null) {
                        tabLayout.setVisibility(View.VISIBLE);
                    }
                    // Only the tab showing at collapse time gets its full list back; another tab
                    // that was filtered earlier keeps its filtered contents.
                    switch (adapterTabLayout.getItemPosition()) {
                        case 0:
                            ((GenericAdapter) fragmentTabType.getList().getAdapter()).items.clear();
                            ((GenericAdapter) fragmentTabType.getList().getAdapter()).items.addAll(itemsCategoryList);
                            fragmentTabType.getList().getAdapter().notifyDataSetChanged();
                            break;
                        case 1:
                            ((GenericAdapter) fragmentTabMob.getList().getAdapter()).items.clear();
                            ((GenericAdapter) fragmentTabMob.getList().getAdapter()).items.addAll(mobsList);
                            fragmentTabMob.getList().getAdapter().notifyDataSetChanged();
                            break;
                        case 2:
                            ((GenericAdapter) fragmentTabBiome.getList().getAdapter()).items.clear();
                            ((GenericAdapter) fragmentTabBiome.getList().getAdapter()).items.addAll(biomesList);
                            fragmentTabBiome.getList().getAdapter().notifyDataSetChanged();
                            break;

                    }
                    return true;
                }
            });
            // Skipped whenever setupSearchBar has already attached a watcher to the same field.
            if (mSearchText != null && !searchWatcherAdded) {
                searchWatcherAdded = true;
                mSearchText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)  { }
                    @Override
                    public void afterTextChanged(Editable s) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        textToApplySearch = s.toString();
                        // An empty field restores the full list, so deleting the last character
                        // undoes the filter.
                        if(!textToApplySearch.isEmpty()) {
                            applySearch();
                        } else {
                            // Restaurar la lista inicial si el texto está vacío
                            resetSearch();
                        }
                    }
                });
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the full list back into the visible tab: itemsCategoryList at 0, mobsList at 1,
     * biomesList at 2. Unlike the other refill paths, it checks every link for null or a wrong
     * adapter type and does nothing instead of throwing.
     */
    private void resetSearch() {
        if(adapterTabLayout == null) {
            return;
        }
        
        int currentPosition = adapterTabLayout.getItemPosition();
        
        switch (currentPosition) {
            case 0:
                if (fragmentTabType != null && fragmentTabType.getList() != null && 
                    fragmentTabType.getList().getAdapter() instanceof GenericAdapter) {
                    GenericAdapter adapter = (GenericAdapter) fragmentTabType.getList().getAdapter();
                    if (adapter.items != null) {
                        adapter.items.clear();
                        // A null source list still leaves the adapter cleared and refreshed, so
                        // the tab shows empty.
                        if(itemsCategoryList != null) {
                            adapter.items.addAll(itemsCategoryList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                if (fragmentTabMob != null && fragmentTabMob.getList() != null && 
                    fragmentTabMob.getList().getAdapter() instanceof GenericAdapter) {
                    GenericAdapter adapter = (GenericAdapter) fragmentTabMob.getList().getAdapter();
                    if (adapter.items != null) {
                        adapter.items.clear();
                        if(mobsList != null) {
                            adapter.items.addAll(mobsList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2:
                if (fragmentTabBiome != null && fragmentTabBiome.getList() != null && 
                    fragmentTabBiome.getList().getAdapter() instanceof GenericAdapter) {
                    GenericAdapter adapter = (GenericAdapter) fragmentTabBiome.getList().getAdapter();
                    if (adapter.items != null) {
                        adapter.items.clear();
                        if(biomesList != null) {
                            adapter.items.addAll(biomesList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Case-insensitive substring match over searchList. Biomes are compared by getName();
     * everything else by the word TranslateManager.pickWord chooses from its translations, with
     * the name passed as second argument. For example, the text "Zom" becomes "zom", and a mob
     * whose picked word is "Zombie" becomes "zombie", so it is kept.
     */
    private void applySearch() {
        ArrayList<GenericItem> searchResult = new ArrayList<>();
        if (textToApplySearch != null && !textToApplySearch.isEmpty()) {
            for (GenericItem item : searchList) {
                if (item instanceof Biome) {
                    if (item.getName().toLowerCase().contains(textToApplySearch.toLowerCase())) {
                        searchResult.add(item);
                    }
                } else {
                    // Non-biome entries are compared by the pickWord result rather than getName(),
                    // so a name and its picked word can give different matches.
                    String desiredWord = TranslateManager.pickWord(item.getTranslations(), item.getName());
                    if (desiredWord.toLowerCase().contains(textToApplySearch.toLowerCase())) {
                        searchResult.add(item);
                    }
                }
            }

            // Results from every category go into whichever tab is visible; on the mobs tab,
            // matching items and biomes are listed too. A position outside 0 to 2 computes the
            // results but changes no list.
            switch (adapterTabLayout.getItemPosition()) {
                case 0:
                    ((GenericAdapter) fragmentTabType.getList().getAdapter()).items.clear();
                    ((GenericAdapter) fragmentTabType.getList().getAdapter()).items.addAll(searchResult);
                    fragmentTabType.getList().getAdapter().notifyDataSetChanged();
                    break;
                case 1:
                    ((GenericAdapter) fragmentTabMob.getList().getAdapter()).items.clear();
                    ((GenericAdapter) fragmentTabMob.getList().getAdapter()).items.addAll(searchResult);
                    fragmentTabMob.getList().getAdapter().notifyDataSetChanged();
                    break;
                case 2:
                    ((GenericAdapter) fragmentTabBiome.getList().getAdapter()).items.clear();
                    ((GenericAdapter) fragmentTabBiome.getList().getAdapter()).items.addAll(searchResult);
                    fragmentTabBiome.getList().getAdapter().notifyDataSetChanged();
                    break;

            }
        }
    }

    /**
     * Switches between the search bar and the tab strip. Closing the search also refills the
     * visible tab with its full list, but leaves the field's text and textToApplySearch as they
     * were.
     */
    private void toggleSearch(boolean active) {
        // If any of these four views is missing, the call does nothing, including the list
        // restore.
        if (mIvSearchBg == null || mIvSearchIc == null || mSearchBar == null || tabLayout == null){ return;}
        if (active){
            mIvSearchBg.setVisibility(View.INVISIBLE);
            // The search background is disabled while hidden and enabled again when the bar
            // closes.
            mIvSearchBg.setEnabled(false);
            mIvSearchIc.setVisibility(View.INVISIBLE);
            mSearchBar.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        } else {
            mIvSearchBg.setVisibility(View.VISIBLE);
            mIvSearchBg.setEnabled(true);
            mIvSearchIc.setVisibility(View.VISIBLE);
            mSearchBar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            // Same per-tab restore as resetSearch, but without its null checks.
            switch (adapterTabLayout.getItemPosition()) {
                case 0:
                    ((GenericAdapter) fragmentTabType.getList().getAdapter()).items.clear();
                    ((GenericAdapter) fragmentTabType.getList().getAdapter()).items.addAll(itemsCategoryList);
                    fragmentTabType.getList().getAdapter().notifyDataSetChanged();
                    break;
                case 1:
                    ((GenericAdapter) fragmentTabMob.getList().getAdapter()).items.clear();
                    ((GenericAdapter) fragmentTabMob.getList().getAdapter()).items.addAll(mobsList);
                    fragmentTabMob.getList().getAdapter().notifyDataSetChanged();
                    break;
                case 2:
                    ((GenericAdapter) fragmentTabBiome.getList().getAdapter()).items.clear();
                    ((GenericAdapter) fragmentTabBiome.getList().getAdapter()).items.addAll(biomesList);
                    fragmentTabBiome.getList().getAdapter().notifyDataSetChanged();
                    break;

            }
        }
    }

    /**
     * Wires the open and close icons to toggleSearch, attaches the live-search watcher, and makes
     * the back icon act as the system back action. It runs from onCreate after the views are
     * looked up, so every view reference here is either found or null.
     */
    private void setupSearchBar() {
        if (mIvSearchBg != null) {
            mIvSearchBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

        if (mSearchText != null) {
            // The flag is set before the watcher is attached, so onOptionsItemSelected later sees
            // it and skips attaching its own.
            searchWatcherAdded = true;
            mSearchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)  { }
                @Override
                public void afterTextChanged(Editable s) { }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    textToApplySearch = s.toString();
                    // Empty text resets the visible tab instead of running a search that would
                    // match nothing.
                    if(!textToApplySearch.isEmpty()) {
                        applySearch();
                    } else {
                        // Restaurar la lista inicial si el texto está vacío
                        resetSearch();
                    }
                }
            });
        }

        if (mIvBackBg != null) {
            mIvBackBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back icon takes the same path as the system back action.
                    onBackPressed();
                }
            });
        }
    }
}
