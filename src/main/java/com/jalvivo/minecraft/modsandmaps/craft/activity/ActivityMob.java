/*
 * Shows the detail screen for one mob. The mob is found in DataManager's mob list by the "name"
 * intent extra, and its fields are turned into rows appended, in order, to the description section
 * inherited from ActivityParentItem. addProperty and addPropertyHealthBar each inflate one row and
 * append it, so the order of calls in onCreate is the order on screen. The native ad view is
 * placed between the health row and the description. Each drop becomes a row that opens the item
 * screen through the parent's openItem when the drop name matches a known item. The share menu
 * reads the same mob field that onCreate assigns.
 */
package com.jalvivo.minecraft.modsandmaps.craft.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractBanner;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractNative;
import com.jalvivo.minecraft.modsandmaps.craft.model.Mob;
import com.jalvivo.minecraft.modsandmaps.craft.utils.DataManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TranslateManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SocialManager;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadManager;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class ActivityMob extends ActivityParentItem {

    //GLOBAL
    Mob mob;
    /**
     * Banner helper, obtained and started as the last step of onCreate.
     */
    AbstractBanner mAbstractBanner;

    /**
     * Back arrow in the custom header; clicking it calls onBackPressed.
     */
    private AppCompatImageView mIvBackBg;

    // UI
    private AppCompatTextView mTvTitle;


    //ACTIVITY
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        Log.d(getClass().getSimpleName(), "onCreate");

        SessionManager.getInstance().setCurrentScreen(this, "CraftScreen", "Mob");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_craft_item);

        mTvTitle = findViewById(R.id.tvTitle);
        // The support action bar is hidden, so the visible heading is mTvTitle, which is filled
        // below with the same text as title.
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setActionBar(getString(R.string.mob));

        // Native ad view
        final View nativeAdsView = getLayoutInflater().inflate(R.layout.native_ads, mDescriptionLayoutSection, false);
        // The ads container is looked up inside the inflated native_ads layout, not in the
        // activity layout.
        mNativeAdsSection = nativeAdsView.findViewById(R.id.adsSection);

        // The ad source follows the AdMobManager flag, and each branch passes a unit id in its own
        // provider's format.
        boolean isadmob = AdMobManager.getInstance().isAdMobEnabled();
        AbstractNative mAbstractNative;
        if(isadmob){
            mAbstractNative = AbstractNative.getInstance("ca-app-pub-0000000000000000/0000000000", this);
        } else {
            mAbstractNative = AbstractNative.getInstance("R-M-0000000-0");
        }
        mAbstractNative.addNativeAdvanceView(mNativeAdsSection);

        dm = DataManager.getInstance();
        dm.openedAnItem(this);
        try {
            // Both lists are loaded before the lookup because nameToIdMobs scans mobs and the drop
            // rows below resolve names against items.
            mobs = dm.getMobs(this);
            items = dm.getItems(this);

            //get name
            name = getIntent().getStringExtra("name");

            // This is the index of the first mob whose name equals the extra exactly, with case
            // and spacing counting.
            position = nameToIdMobs(name);
            mob = mobs.get(position);

            //SET LAYOUT
            title = findViewById(R.id.title);
            subtitle = findViewById(R.id.subtitle);
            icon = findViewById(R.id.icon);
            // All addProperty and addPropertyHealthBar calls below append to this section.
            mDescriptionLayoutSection = findViewById(R.id.recipesSection);

            //SET ITEM
            if(mTvTitle != null && title != null) {
                // A translated name is picked when translations exist, with the plain name passed
                // along to pickWord; otherwise the plain name is shown. Both headers are set only
                // when both views exist.
                if (mob.getTranslations() != null && !mob.getTranslations().isEmpty()) {
                    mTvTitle.setText(TranslateManager.pickWord(mob.getTranslations(), mob.getName()));
                    title.setText(TranslateManager.pickWord(mob.getTranslations(), mob.getName()));
                } else {
                    title.setText(mob.getName());
                    mTvTitle.setText(mob.getName());
                }
            }

            if(subtitle != null) {
                subtitle.setText(mob.getType());
            }
            DownloadManager.onLoadImage(this, mob.getImageUrl(), icon);

            // Add health bar
            addProperty(getResources().getString(R.string.health), null);
            // A health of 0 hides the bar instead of showing zero stars; see addPropertyHealthBar.
            addPropertyHealthBar((int) mob.getHealth());

            //add ads
            mDescriptionLayoutSection.addView(nativeAdsView);

            // Add description
            addProperty(getResources().getString(R.string.description), mob.getDescription());

            // Add spawn
            addProperty(getResources().getString(R.string.spawn_requirements), mob.getSpawn());

            //Add experience
            addProperty(getResources().getString(R.string.experience), mob.getExperience());

            //Add strength for the boss
            if (mob.getHardStrength() > 0) {
                // Only mobs with a positive hard strength get this row. Its three lines, such as
                // "Easy: 4\nNormal: 6\nHard: 9", end up separated by blank lines because
                // addProperty doubles each newline.
                addProperty(getResources().getString(R.string.strength), getResources().getString(R.string.easy) + ": " + mob.getEasyStrength() + "\n" + getResources().getString(R.string.normal) + ": " + mob.getNormalStrength() + "\n" + getResources().getString(R.string.hard) + ": " + mob.getHardStrength());
            }

            //Add drop
            ArrayList<String> drops;
            // With no drops, a single row reads "none". Otherwise an empty description leaves just
            // the heading, followed by one inflated row per drop.
            if (mob.getDrops().isEmpty()) {
                addProperty(getResources().getString(R.string.drops), getResources().getString(R.string.none));

            } else {
                addProperty(getResources().getString(R.string.drops), "");
                drops = mob.getDrops();

                if (drops != null) {
                    for (int i = 0; i < drops.size(); i++) {
                        View linearLayout = getLayoutInflater().inflate(R.layout.view_craft_required_item, mDescriptionLayoutSection, false);

                        // The image path uses the mapped name with colons removed, e.g. "Wooden
                        // Planks" loads "/craft-guide/items/Wooden Plank (Oak).png".
                        DownloadManager.onLoadImage(this, "/craft-guide/items/" + changeStringForImageAndLink(drops.get(i).replace(":", "")) + ".png", (ImageView) linearLayout.findViewById(R.id.icon));
                        ((TextView) linearLayout.findViewById(R.id.title)).setText(TranslateManager.pickWordFromName(drops.get(i), items));
                        ((TextView) linearLayout.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open) + " (" + "ID: " + nameToId(changeStringForImageAndLink(drops.get(i))) + ")");

                        // Holds the drop name for the click lambda.
                        final String finalI = drops.get(i);
                        // Only drops found in items get a click listener. For the others, the
                        // subtitle set just above, which would show "ID: -1", is replaced with the
                        // not-craftable text.
                        if (nameToId(changeStringForImageAndLink(finalI)) != -1) {
                            linearLayout.setOnClickListener(v -> openItem(changeStringForImageAndLink(finalI)));
                        } else {
                            ((TextView) linearLayout.findViewById(R.id.subtitle)).setText(R.string.not_craft_item);
                        }

                        mDescriptionLayoutSection.addView(linearLayout);
                    }
                }
            }


        } catch (JSONException e) {
            // A JSON failure is only printed; rows appended before it stay on screen.
            e.printStackTrace();
        }

        // Runs after the try block, so the loading text is hidden even when loading failed.
        findViewById(R.id.textViewLoading).setVisibility(View.GONE);

        //UI
        mIvBackBg = findViewById(R.id.ivBackBg);
        if(mIvBackBg != null) {
            mIvBackBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        mAbstractBanner = AbstractBanner.getInstance(this);
        mAbstractBanner.onCreate();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.craft_menu, menu);



        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The share event and the share text both use the raw mob name, not the translated one
        // shown in the header.
        if(id == R.id.shareMenuItem){
            FirebaseAnalyticsHelper.sendShareEvent(this, "Craft Mob", mob.getName());
            SocialManager.onShareApp(this, getString(R.string.share_with_mob, mob.getName()));
        }


        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inflates a heading-plus-text row, passing the section as parent for layout params without
     * attaching, and then adds it explicitly. A null or empty description hides the text view, so
     * the row shows only the heading. Newlines are doubled, so "a\nb" becomes "a\n\nb".
     */
    public void addProperty(String title, String description){
        final View linearLayout = getLayoutInflater().inflate(R.layout.view_craft_description, mDescriptionLayoutSection, false);

        ((TextView)linearLayout.findViewById(R.id.descriptionTitle)).setText(title);


        if(description == null || description.isEmpty()){
            linearLayout.findViewById(R.id.description).setVisibility(View.GONE);
        }
        else {
            ((TextView)linearLayout.findViewById(R.id.description)).setText(description.replace("\n", "\n\n"));
        }
        mDescriptionLayoutSection.addView(linearLayout);


    }

    /**
     * The value sets both the star count and the rating, so the bar is always full; e.g. 20 gives
     * 20 filled stars. A value of 0 hides the bar but still adds the row.
     */
    public void addPropertyHealthBar(int background_type){
        final View linearLayout = getLayoutInflater().inflate(R.layout.view_craft_health_bar, mDescriptionLayoutSection, false);

        if(background_type != 0) {
            ((RatingBar)linearLayout.findViewById(R.id.ratingBar)).setNumStars(background_type);
            ((RatingBar)linearLayout.findViewById(R.id.ratingBar)).setRating(background_type);
        }else{
            linearLayout.findViewById(R.id.ratingBar).setVisibility(View.GONE);
        }
        mDescriptionLayoutSection.addView(linearLayout);
    }



}
