/*
 * Shows a crafting guide with type, mob and biome tabs in a view pager plus three separate tab
 * views. onCreate shows an interstitial, builds the three tab fragments and their adapter, hides
 * the loading bar and loads item categories, items, biomes and mobs, merging the last three into
 * searchList. One click listener shared by the three tab views resets all tints, highlights the
 * clicked view and copies the matching fragment's current adapter items into initialList.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterTabLayout;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractInterstitial;
import com.jalvivo.minecraft.modsandmaps.craft.adapter.GenericAdapter;
import com.jalvivo.minecraft.modsandmaps.craft.fragment.FragmentTabBiome;
import com.jalvivo.minecraft.modsandmaps.craft.fragment.FragmentTabMob;
import com.jalvivo.minecraft.modsandmaps.craft.fragment.FragmentTabType;
import com.jalvivo.minecraft.modsandmaps.craft.model.GenericItem;
import com.jalvivo.minecraft.modsandmaps.craft.utils.DataManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TypeManager;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentAbstract;
import com.jalvivo.minecraft.modsandmaps.ui.CustomViewPager;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ActivityCraftGuide extends ActivityAppParent {
    /**
     * Found by the ids mapsTab, modsTab and skinsTab; each may be null, so every use is guarded.
     */
    private View itemsTab, mobsTab, biomesTab;
    /**
     * Transparent for idle tabs and the main green for the active one.
     */
    private ColorStateList defaultTint, activeTint;
    private String textToApplySearch;
    /**
     * searchList holds items, then mobs, then biomes, in that order.
     */
    ArrayList<GenericItem> itemsList, biomesList, mobsList, itemsCategoryList, searchList;
    FragmentTabType fragmentTabType;
    FragmentTabMob fragmentTabMob;
    FragmentTabBiome fragmentTabBiome;
    public DataManager mDataManager;
    public TypeManager mTypeManager;
    AdapterTabLayout adapterTabLayout;
    ArrayList<GenericItem> initialList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The interstitial is shown before the layout is set.
        AbstractInterstitial.getInstance().onShowAd(this);

        setContentView(R.layout.activity_craftguide);
        itemsTab = findViewById(R.id.mapsTab);
        mobsTab = findViewById(R.id.modsTab);
        biomesTab = findViewById(R.id.skinsTab);


        defaultTint = ColorStateList.valueOf(ContextCompat.getColor(this, android.R.color.transparent));
        activeTint = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.rs_main_green));

        mDataManager = DataManager.getInstance();
        mTypeManager = new TypeManager(this);

        fragmentTabType = new FragmentTabType();
        fragmentTabMob = new FragmentTabMob();
        fragmentTabBiome = new FragmentTabBiome();

        List<FragmentAbstract> mTabs = new ArrayList<>();
        mTabs.add(fragmentTabType);
        mTabs.add(fragmentTabMob);
        mTabs.add(fragmentTabBiome);

        // The three fragments are added in the order type, mob, biome, which sets their tab order.
        adapterTabLayout = AdapterTabLayout.init(getSupportFragmentManager(), (CustomViewPager)
                findViewById(R.id.view_pager), (TabLayout) findViewById(R.id.tab_layout), mTabs);

        findViewById(R.id.progressBarLoading).setVisibility(View.GONE);

        searchList = new ArrayList<>();
        itemsList = new ArrayList<>();
        itemsCategoryList = new ArrayList<>();
        biomesList = new ArrayList<>();
        mobsList = new ArrayList<>();

        // A JSONException stops the remaining loads; lists already filled keep their contents, and
        // searchList is filled only when all four loads succeed.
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

        setupTabListeners();
    }

    private void setupTabListeners() {
        View.OnClickListener tabClickListener = view -> {
            // Сбрасываем цвет у всех вкладок на transparent
            resetTabsTint();

            // Устанавливаем активный цвет на нажатую вкладку
            ViewCompat.setBackgroundTintList(view, activeTint);

            // Устанавливаем initialList в зависимости от id вьюхи
            int id = view.getId();
            // Reads the adapter at click time and requires it to be a GenericAdapter; the copy
            // keeps initialList apart from later changes to the adapter's list.
            if (id == R.id.mapsTab) {
                initialList = new ArrayList<>(((GenericAdapter) fragmentTabType.getList().getAdapter()).items);
            } else if (id == R.id.modsTab) {
                initialList = new ArrayList<>(((GenericAdapter) fragmentTabMob.getList().getAdapter()).items);
            } else if (id == R.id.skinsTab) {
                initialList = new ArrayList<>(((GenericAdapter) fragmentTabBiome.getList().getAdapter()).items);
            }
        };

        if (itemsTab != null) itemsTab.setOnClickListener(tabClickListener);
        if (mobsTab != null) mobsTab.setOnClickListener(tabClickListener);
        if (biomesTab != null) biomesTab.setOnClickListener(tabClickListener);

        // Устанавливаем активный цвет для первой вкладки по умолчанию
        if (itemsTab != null) {
            ViewCompat.setBackgroundTintList(itemsTab, activeTint);
        }
    }

    /**
     * Sets all three tab views to the transparent tint before the clicked one is highlighted.
     */
    private void resetTabsTint() {
        if (itemsTab != null) ViewCompat.setBackgroundTintList(itemsTab, defaultTint);
        if (mobsTab != null) ViewCompat.setBackgroundTintList(mobsTab, defaultTint);
        if (biomesTab != null) ViewCompat.setBackgroundTintList(biomesTab, defaultTint);
    }
}
