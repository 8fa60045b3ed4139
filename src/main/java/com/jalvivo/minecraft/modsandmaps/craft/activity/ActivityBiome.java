/*
 * Shows one biome's detail screen, picked by the "name" extra of the launching intent and looked
 * up in the biome list that DataManager loads along with the item and mob lists. onCreate stacks
 * views into the recipes section in a fixed order: full image, native ad, description,
 * temperature, then a features block. addFullImage and addProperty each append one inflated row to
 * that section and do nothing when it is absent. Each feature link becomes a row whose icon and
 * tap action depend on whether its name resolves to an item, to a mob, or to neither. The share
 * menu and the back background both rely on the biome chosen in onCreate.
 */
package com.jalvivo.minecraft.modsandmaps.craft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractBanner;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractNative;
import com.jalvivo.minecraft.modsandmaps.craft.model.Biome;
import com.jalvivo.minecraft.modsandmaps.craft.utils.DataManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TranslateManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SocialManager;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadManager;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class ActivityBiome extends ActivityParentItem {
    /**
     * Set in onCreate from the position that nameToIdBiomes gives for the intent's name; the share
     * menu and addFullImage read it afterwards.
     */
    Biome biome;
    private AppCompatTextView mTvTitle;
    private AppCompatImageView mIvBackBg;

    AbstractBanner mAbstractBanner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(this.getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);


        // Tags the screen as "CraftScreen" / "Biome" before any view is built.
        SessionManager.getInstance().setCurrentScreen(this, "CraftScreen", "Biome");
        setContentView(R.layout.activity_craft_item);

        setActionBar(getString(R.string.biome));
        mTvTitle = findViewById(R.id.tvTitle);
        // The layout draws its own title (mTvTitle) and back background, so the support action bar
        // is hidden once setActionBar has been called.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        //Ads
        View native_ads = getLayoutInflater().inflate(R.layout.native_ads, mDescriptionLayoutSection, false);
        mNativeAdsSection = native_ads.findViewById(R.id.adsSection);
        AbstractNative mAdMobNative;
        if (AdMobManager.getInstance().isAdMobEnabled()) {
            mAdMobNative = AbstractNative.getInstance("ca-app-pub-0000000000000000/0000000000", this);
        } else {
            mAdMobNative = AbstractNative.getInstance("R-M-0000000-0");
        }
        // The ad view is only inflated and filled here; it is attached later, between the full
        // image and the description rows.
        mAdMobNative.addNativeAdvanceView(mNativeAdsSection);


        dm = DataManager.getInstance();
        // All three lists are loaded because feature links are resolved against items and mobs,
        // not only biomes.
        dm.openedAnItem(this);
        try {
            mobs = dm.getMobs(this);
            items = dm.getItems(this);
            biomes = dm.getBiomes(this);

            Intent intent = getIntent();

            name = intent.getStringExtra("name");

            position = nameToIdBiomes(name);

            biome = biomes.get(position);
            title = (TextView) findViewById(R.id.title);
            subtitle = (TextView) findViewById(R.id.subtitle);
            icon = (ImageView) findViewById(R.id.icon);

            mDescriptionLayoutSection = findViewById(R.id.recipesSection);

            // Without the recipes section the method returns here, so the feature rows, the hiding
            // of the loading text, the back click and the banner are all skipped.
            if (mDescriptionLayoutSection == null) {
                return;
            }

            // Called before any addProperty so the full image is the first row in the section.
            addFullImage();

            if (title != null && mTvTitle != null) {
                // When translations exist, pickWord chooses from them with the English name passed
                // as the second argument; the same text goes to both the body title and the header
                // title.
                if (biome.getTranslations() != null) {
                    title.setText(TranslateManager.pickWord(biome.getTranslations(), biome.getName()));
                    mTvTitle.setText(TranslateManager.pickWord(biome.getTranslations(), biome.getName()));
                } else {
                    title.setText(biome.getName());
                    mTvTitle.setText(biome.getName());
                }
            }
            if (subtitle != null) {
                subtitle.setText("ID: " + biome.getId());
            }
            DownloadManager.onLoadImage(this, biome.getImageUrl(), icon);

            mDescriptionLayoutSection.addView(native_ads);


            addProperty(getResources().getString(R.string.description), biome.getDescription());
            addProperty(getResources().getString(R.string.temperature), "" + biome.getTemperature());


            // With no links a single "none" row is shown here; otherwise the features header and
            // link rows are added after the try block.
            if (biome.getLinks() == null || biome.getLinks().size() == 0) {
                addProperty(getResources().getString(R.string.features), getResources().getString(R.string.none));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList links = biome.getLinks();
        if (links != null && links.size() > 0) {
            // An empty value makes addProperty hide the description text, so this row acts as a
            // header only.
            addProperty(getResources().getString(R.string.features), "");
            for (int i = 0; i < links.size(); i++) {
                final View linkView = getLayoutInflater().inflate(R.layout.view_craft_required_item, mDescriptionLayoutSection, false);
                ((TextView) linkView.findViewById(R.id.title)).setText(TranslateManager.pickWordFromName((String) links.get(i), items));
                ((TextView) linkView.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open));
                final String link = (String) links.get(i);
                // Item lookup runs first, so a name found both as an item and as a mob opens the
                // item screen.
                int pos = nameToId(changeStringForImageAndLink(link));
                if (pos != -1) {
                    // The image path is built from the link with colons removed after the same
                    // name conversion used for lookup, under /craft-guide/items/.
                    DownloadManager.onLoadImage(this, "/craft-guide/items/" + changeStringForImageAndLink(((String) links.get(i)).replace(":", "")) + ".png",
                            ((ImageView) linkView.findViewById(R.id.icon)));
                    linkView.setOnClickListener(view -> openItem(changeStringForImageAndLink(link)));

                } else if ((pos = nameToIdMobs(changeStringForImageAndLink(link))) != -1) {
                    DownloadManager.onLoadImage(this, "/craft-guide/mobs/" + changeStringForImageAndLink(((String) links.get(i)).replace(":", "")) + ".png",
                            ((ImageView) linkView.findViewById(R.id.icon)));
                    // The mob branch mirrors the item branch, with images from /craft-guide/mobs/
                    // and openMob as the tap action.
                    linkView.setOnClickListener(view -> openMob(changeStringForImageAndLink(link)));
                } else {
                    ((TextView) linkView.findViewById(R.id.subtitle)).setText(R.string.not_craft_item);
                    ((ImageView) linkView.findViewById(R.id.icon)).setImageResource(R.drawable.craft_item_puzzle);
                    // Links that match neither list get a puzzle icon at 30% opacity and no click
                    // listener, so they cannot be opened.
                    linkView.findViewById(R.id.icon).setAlpha(0.3F);
                }

                mDescriptionLayoutSection.addView(linkView);
            }
        }
        // The loading placeholder is hidden only after every row has been added.
        findViewById(R.id.textViewLoading).setVisibility(View.GONE);

        mIvBackBg = findViewById(R.id.ivBackBg);

        if (mIvBackBg != null) {
            mIvBackBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityBiome.this.onBackPressed();
                }
            });
        }

        // The banner is created last, once the rest of the screen is set up.
        mAbstractBanner = AbstractBanner.getInstance(this);
        mAbstractBanner.onCreate();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.craft_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share event is logged with the biome's name before the share sheet opens, and super
        // is still called for every menu item.
        if (item.getItemId() == R.id.shareMenuItem) {
            // Log share event
            FirebaseAnalyticsHelper.sendShareEvent(this, "Craft Biome", biome.name);
            SocialManager.onShareApp(this,
                                     getString(R.string.share_with_biom, biome.name));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void addFullImage() {
        if (mDescriptionLayoutSection == null) {
            return;
        }
        View vMItem = getLayoutInflater().inflate(R.layout.view_craft_full_image, mDescriptionLayoutSection, false);

        // Uses the same image URL as the header icon, shown at full size.
        DownloadManager.onLoadImage(this, biome.getImageUrl(), ((ImageView) vMItem.findViewById(R.id.image)));

        mDescriptionLayoutSection.addView(vMItem);
    }

    /**
     *
    * Add property textview in view
    *
    * @param propertyTitle
    *            * : Name of property
    * @param propertyText
    *            * : Value Of property
    */
    public void addProperty(String propertyTitle, String propertyText) {
        // Returns without adding anything when onCreate found no recipes section.
        if (mDescriptionLayoutSection == null) {
            return;
        }
        View vMItem = getLayoutInflater().inflate(R.layout.view_craft_description, mDescriptionLayoutSection, false);
        ((TextView) vMItem.findViewById(R.id.descriptionTitle)).setText(propertyTitle);
        // Each newline is doubled to space out paragraphs, so "a\nb" is shown as "a\n\nb"; an
        // empty value hides the text view and keeps only the title.
        if (!propertyText.isEmpty()) {
            ((TextView) vMItem.findViewById(R.id.description)).setText(propertyText.replace("\n", "\n\n"));
        } else {
            vMItem.findViewById(R.id.description).setVisibility(View.GONE);
        }
        mDescriptionLayoutSection.addView(vMItem);
    }
}
