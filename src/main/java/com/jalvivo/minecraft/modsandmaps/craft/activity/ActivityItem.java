/*
 * Shows one crafting-guide entry. The item named by the launching Intent's "name" extra is looked
 * up in the shared item list, and its title, ID line and icon are filled in. onCreate then appends
 * sections to one container in a fixed order: crafting grid, smelting, brewing, a "used in" list,
 * then the description. Each builder inflates its own layout and adds it to the end. Taps on
 * ingredients and rows pass a converted name to the inherited openItem. getUsedInItems finds
 * reverse uses by matching every recipe's ingredient strings against a name from
 * reverseStringForImage, which folds variants such as plank woods, colored wool and dyes into a
 * shared group name.
 */
package com.jalvivo.minecraft.modsandmaps.craft.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.jalvivo.minecraft.modsandmaps.craft.model.Item;
import com.jalvivo.minecraft.modsandmaps.craft.utils.DataManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TranslateManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TypeManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SocialManager;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadManager;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Relies on the parent for items, name, position, the header views, mDescriptionLayoutSection and
 * the name helpers nameToId, openItem and changeStringForImageAndLink. onCreate must set item and
 * items before any add builder runs.
 */
public class ActivityItem extends ActivityParentItem{

    private static final String TAG = ActivityItem.class.getSimpleName();

    /**
     * The entry on display. It is set in onCreate from items at the looked-up position and read by
     * every section builder and by the share action.
     */
    Item item;
    /**
     * Items whose recipes list this item. It starts empty so the list exists even if loading
     * throws before getUsedInItems runs.
     */
    ArrayList<Item> usedInItems;
    private AppCompatTextView mTvTitle;
    private AppCompatImageView mIvBackBg;
    /**
     * Banner ad helper, created at the end of onCreate once the layout exists.
     */
    AbstractBanner mAbstractBanner;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.craft_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parameter named item shadows the field, so this.item is needed to reach the
        // displayed entry's name for the share text and the analytics event.
        if (item.getItemId() == R.id.shareMenuItem) {
            // Firebase share event
            FirebaseAnalyticsHelper.sendShareEvent(this, "Craft Item", this.item.name);
            SocialManager.onShareApp(this, getString(R.string.share_with_craft, this.item.name));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(getClass().getSimpleName(), "onCreate");
        // The screen is reported before super.onCreate runs.
        SessionManager.getInstance().setCurrentScreen(this, "CraftScreen", "Item");
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, which return null until the layout is set.
        setContentView(R.layout.activity_craft_item);
        mTvTitle = findViewById(R.id.tvTitle);
        if (getSupportActionBar() != null) {
            // The default action bar is hidden; the layout supplies its own title view and a back
            // image instead.
            getSupportActionBar().hide();
        }

        setActionBar(getString(R.string.item));

        dm = DataManager.getInstance();
        dm.openedAnItem(this);

        usedInItems = new ArrayList<>();

        try {
            // getItems can throw JSONException. The catch below then skips the lookup and all
            // section building, and only the steps after the try still run.
            items = dm.getItems(this);

            name = getIntent().getStringExtra("name");

            // position comes from the inherited name lookup and indexes straight into items, so
            // the name extra has to match an entry.
            position = nameToId(name);
            item = items.get(position);
            // Computed before the sections are built so that addUsedInItems can be skipped when
            // nothing uses the item.
            usedInItems = getUsedInItems();

            TypeManager tm = new TypeManager(this);

            title = findViewById(R.id.title);
            subtitle = findViewById(R.id.subtitle);
            icon = findViewById(R.id.icon);

            mDescriptionLayoutSection = findViewById(R.id.recipesSection);

            // title
            if (mTvTitle != null) {
                // The toolbar title and the header title get the same text, chosen by
                // TranslateManager from the item's translations with its name as the fallback.
                mTvTitle.setText(TranslateManager.pickWord(item.getTranslations(), item.getName()));
            }

            // title
            if (title != null) {
                title.setText(TranslateManager.pickWord(item.getTranslations(), item.getName()));
            }

            // ext title
            String itemSubtitle;

            // For example, ID 1 with text ID "stone" gives "ID: 1 (stone)". The text ID is
            // compared to the literal string "null", not to a Java null, so only that exact text
            // suppresses the bracket.
            itemSubtitle = "ID: " + item.getId();
            if(!item.getTextID().equals("null")) {
                itemSubtitle = itemSubtitle + " (" + item.getTextID() + ")";
            }

            subtitle.setText(itemSubtitle);

            // icon
            DownloadManager.onLoadImage(this, item.getImageUrl(), icon);

            // Sections are appended in call order, so this sequence fixes the on-screen order:
            // crafting, smelting, brewing, used in, description.
            if(item.getCrafts()) {
                addCrafting();
            }

            if(item.getSmelts()) {
                addSmelting();
            }

            if(item.getBrews()) {
                addBrewing();
            }

            if(usedInItems.size() > 0) {
                addUsedInItems();
            }

            // The description section is always added, even when the item's text is empty.
            addDescription();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        View progressLoadingText = findViewById(R.id.textViewLoading);
        // This runs after the try, so the loading text disappears whether or not the data loaded.
        progressLoadingText.setVisibility(View.GONE);

        mIvBackBg = findViewById(R.id.ivBackBg);
        if (mIvBackBg != null) {
            mIvBackBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // The banner is set up last, after all content views have been built.
        mAbstractBanner = AbstractBanner.getInstance(this);
        mAbstractBanner.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // add recipe for brewing items
    public void addBrewing(){
        // Only positions 0 and 1 of the brewing list are read. The first fills the slot with
        // smelt-named ids and the second the slot with fuel-named ids inside the brewing layout.
        ArrayList<String> items = this.item.getBrewing();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.view_craft_brewing, mDescriptionLayoutSection, false);

        // The image path is "/craft-guide/items/" plus the converted name with every colon
        // removed, plus ".png". The other builders use the same pattern.
        DownloadManager.onLoadImage(this,"/craft-guide/items/" + changeStringForImageAndLink(items.get(0).replace(":", "")) + ".png", (ImageView) view.findViewById(R.id.image1));
        DownloadManager.onLoadImage(this,"/craft-guide/items/" + changeStringForImageAndLink(items.get(1).replace(":","")) + ".png", (ImageView) view.findViewById(R.id.image2));

        // The tap opens the ingredient only when its entry is non-empty and the converted name
        // resolves to an ID other than -1, so empty or unknown slots do nothing.
        view.findViewById(R.id.image1Container).setOnClickListener(v -> {
            if (!items.get(0).isEmpty()) {
                if(nameToId(changeStringForImageAndLink(items.get(0))) != -1){
                    openItem(changeStringForImageAndLink(items.get(0)));
                }
            }
        });

        view.findViewById(R.id.image2Container).setOnClickListener(v -> {
            if (!items.get(1).isEmpty()) {
                if(nameToId(changeStringForImageAndLink(items.get(1))) != -1){
                    openItem(changeStringForImageAndLink(items.get(1)));
                }
            }
        });

        ((TextView) view.findViewById(R.id.smeltTitle)) .setText(TranslateManager.pickWordFromName(items.get(0), this.items));
        ((TextView) view.findViewById(R.id.fuelTitle)) .setText(TranslateManager.pickWordFromName(items.get(1), this.items));
        ((TextView) view.findViewById(R.id.smeltSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink(items.get(0))) + ")");
        ((TextView) view.findViewById(R.id.fuelSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink(items.get(1))) + ")");

        // Unlike the image taps above, these row taps call openItem without checking the name
        // first.
        view.findViewById(R.id.smeltItem).setOnClickListener(v -> openItem(changeStringForImageAndLink(items.get(0))));
        view.findViewById(R.id.fuelItem).setOnClickListener(v -> openItem(changeStringForImageAndLink(items.get(1))));

        // In the end, add the item view to the item frame.
        mDescriptionLayoutSection.addView(view);
    }

    // add recipe for crafting items
    public void addCrafting(){
        // Expects at least nine entries, read as slots 0 to 8 of a three-by-three grid mapped to
        // image1 through image9. An empty string marks an empty slot.
        ArrayList<String> items = this.item.getCrafting();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.view_craft_recipe, mDescriptionLayoutSection, false);
        // The native ad block inside the recipe layout comes from one of two ad sources, chosen by
        // whether AdMob is enabled.
        if (AdMobManager.getInstance().isAdMobEnabled()) {
            AbstractNative abstractNative = AbstractNative.getInstance("ca-app-pub-0000000000000000/0000000000", this);
            abstractNative.addNativeAdvanceView(view.findViewById(R.id.layoutNativeAds).findViewById(R.id.adsSection));
        } else {
            AbstractNative abstractNative = AbstractNative.getInstance("R-M-0000000-0");
            abstractNative.addNativeAdvanceView(view.findViewById(R.id.layoutNativeAds).findViewById(R.id.adsSection));
        }

        // Names are converted once here for image loading; the tap handlers below convert the raw
        // entries again themselves.
        ArrayList<String> sanitizedCraftingItems = new ArrayList<>();
        sanitizedCraftingItems.add(changeStringForImageAndLink(items.get(0).replace(":","")));
        sanitizedCraftingItems.add(changeStringForImageAndLink(items.get(1).replace(":","")));
        sanitizedCraftingItems.add(changeStringForImageAndLink(items.get(2).replace(":","")));
        sanitizedCraftingItems.add(changeStringForImageAndLink(items.get(3).replace(":","")));
        sanitizedCraftingItems.add(changeStringForImageAndLink(items.get(4).replace(":","")));
        sanitizedCraftingItems.add(changeStringForImageAndLink(items.get(5).replace(":","")));
        sanitizedCraftingItems.add(changeStringForImageAndLink(items.get(6).replace(":","")));
        sanitizedCraftingItems.add(changeStringForImageAndLink(items.get(7).replace(":","")));
        sanitizedCraftingItems.add(changeStringForImageAndLink(items.get(8).replace(":","")));

        // Empty slots skip the image load entirely.
        if (!sanitizedCraftingItems.get(0).isEmpty()) {
            DownloadManager.onLoadImage(this,"/craft-guide/items/" + sanitizedCraftingItems.get(0).replace(":", "") + ".png", (ImageView) view.findViewById(R.id.image1));
        }

        if (!sanitizedCraftingItems.get(1).isEmpty()) {
            DownloadManager.onLoadImage(this,"/craft-guide/items/" + sanitizedCraftingItems.get(1).replace(":", "") + ".png", (ImageView) view.findViewById(R.id.image2));
        }

        if (!sanitizedCraftingItems.get(2).isEmpty()) {
            DownloadManager.onLoadImage(this,"/craft-guide/items/" + sanitizedCraftingItems.get(2).replace(":", "") + ".png", (ImageView) view.findViewById(R.id.image3));
        }

        if (!sanitizedCraftingItems.get(3).isEmpty()) {
            DownloadManager.onLoadImage(this,"/craft-guide/items/" + sanitizedCraftingItems.get(3).replace(":", "") + ".png", (ImageView) view.findViewById(R.id.image4));
        }

        if (!sanitizedCraftingItems.get(4).isEmpty()) {
            DownloadManager.onLoadImage(this,"/craft-guide/items/" + sanitizedCraftingItems.get(4).replace(":", "") + ".png", (ImageView) view.findViewById(R.id.image5));
        }
        if (!sanitizedCraftingItems.get(5).isEmpty()) {
            DownloadManager.onLoadImage(this,"/craft-guide/items/" + sanitizedCraftingItems.get(5).replace(":", "") + ".png", (ImageView) view.findViewById(R.id.image6));
        }

        if (!sanitizedCraftingItems.get(6).isEmpty()) {
            DownloadManager.onLoadImage(this,"/craft-guide/items/" + sanitizedCraftingItems.get(6).replace(":", "") + ".png", (ImageView) view.findViewById(R.id.image7));
        }
        if (!sanitizedCraftingItems.get(7).isEmpty()) {
            DownloadManager.onLoadImage(this,"/craft-guide/items/" + sanitizedCraftingItems.get(7).replace(":", "") + ".png", (ImageView) view.findViewById(R.id.image8));
        }

        if (!sanitizedCraftingItems.get(8).isEmpty()) {
            DownloadManager.onLoadImage(this,"/craft-guide/items/" + sanitizedCraftingItems.get(8).replace(":", "") + ".png", (ImageView) view.findViewById(R.id.image9));
        }

        // Each slot's tap handler reads the raw entry at tap time. It opens the entry only if it
        // is non-empty and resolves to a known ID.
        view.findViewById(R.id.image1Container).setOnClickListener(v -> {
            if (!items.get(0).isEmpty()) {
                if(nameToId(changeStringForImageAndLink(items.get(0))) != -1){
                    openItem(changeStringForImageAndLink(items.get(0)));
                }
            }
        });

        view.findViewById(R.id.image2Container).setOnClickListener(v -> {
            if (!items.get(1).isEmpty()) {
                if(nameToId(changeStringForImageAndLink(items.get(1))) != -1){
                    openItem(changeStringForImageAndLink(items.get(1)));
                }
            }
        });

        view.findViewById(R.id.image3Container).setOnClickListener(v -> {
            if (!items.get(2).isEmpty()) {
                if(nameToId(changeStringForImageAndLink(items.get(2))) != -1){
                    openItem(changeStringForImageAndLink(items.get(2)));
                }
            }
        });

        view.findViewById(R.id.image4Container).setOnClickListener(v -> {
            if (!items.get(3).isEmpty()) {
                if(nameToId(changeStringForImageAndLink(items.get(3))) != -1){
                    openItem(changeStringForImageAndLink(items.get(3)));
                }
            }
        });

        view.findViewById(R.id.image5Container).setOnClickListener(v -> {
            if (!items.get(4).isEmpty()) {
                if(nameToId(changeStringForImageAndLink(items.get(4))) != -1){
                    openItem(changeStringForImageAndLink(items.get(4)));
                }
            }
        });

        view.findViewById(R.id.image6Container).setOnClickListener(v -> {
            if (!items.get(5).isEmpty()) {
                if(nameToId(changeStringForImageAndLink(items.get(5))) != -1){
                    openItem(changeStringForImageAndLink(items.get(5)));
                }
            }
        });

        view.findViewById(R.id.image7Container).setOnClickListener(v -> {
            if (!items.get(6).isEmpty()) {
                if(nameToId(changeStringForImageAndLink(items.get(6))) != -1){
                    openItem(changeStringForImageAndLink(items.get(6)));
                }
            }
        });

        view.findViewById(R.id.image8Container).setOnClickListener(v -> {
            if (!items.get(7).isEmpty()) {
                if(nameToId(changeStringForImageAndLink(items.get(7))) != -1){
                    openItem(changeStringForImageAndLink(items.get(7)));
                }
            }
        });

        view.findViewById(R.id.image9Container).setOnClickListener(v -> {
            if (!items.get(8).isEmpty()) {
                if(nameToId(changeStringForImageAndLink(items.get(8))) != -1) {
                    openItem(changeStringForImageAndLink(items.get(8)));
                }
            }
        });

        // For example, getCraftGives of 4 gives "4 x Item" and then "4 x Items"; a value of 1
        // keeps the singular.
        String producing = this.item.getCraftGives() + " x " + getResources().getString(R.string.item);
        if(this.item.getCraftGives() > 1) {
            producing = producing + "s";
        }
        ((TextView) view.findViewById(R.id.craftingProduces)).setText(producing);

        // loop through all needed items and add them to the box
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.requiredItems);
        // Tracks raw ingredient strings already listed, so a material that fills several grid
        // slots, such as the same block in eight slots, produces one row.
        ArrayList<String> usedItems = new ArrayList<>();

        for(int i = 0; i < items.size(); i++) {
            // Iterates the whole list rather than a fixed nine, so any entries past slot 8 also
            // appear in the required list.
            if(!usedItems.contains(items.get(i)) && !items.get(i).isEmpty()) {
                View itemView = getLayoutInflater().inflate(R.layout.view_craft_required_item, linearLayout, false);

                DownloadManager.onLoadImage(this,"/craft-guide/items/" + changeStringForImageAndLink(items.get(i).replace(":", "")) + ".png", (ImageView) itemView.findViewById(R.id.icon));
                ((TextView) itemView.findViewById(R.id.title)).setText(TranslateManager.pickWordFromName(items.get(i), this.items));
                ((TextView) itemView.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink(items.get(i))) + ")");

                // Copied into a local so the click lambda captures this entry's name; the loop
                // index cannot be captured because it changes.
                String name = items.get(i);

                itemView.setOnClickListener(view1 -> {
                    Log.d(TAG, "onClick: inflate2 crafting");
                    openItem(changeStringForImageAndLink(name));
                });

                linearLayout.addView(itemView);
                usedItems.add(items.get(i));
            }
        }

        // In the end, add the item view to the item frame.
        mDescriptionLayoutSection.addView(view);
    }

    // Add Description
    public void addDescription() {
        // Description paragraphs are spaced by doubling each line break, so "a\nb" becomes
        // "a\n\nb".
        View view = getLayoutInflater().inflate(R.layout.view_craft_description, mDescriptionLayoutSection, false);

        if(!this.item.getDescription().isEmpty()) {
            String text = item.getDescription().replace("\n", "\n\n");
            ((TextView) view.findViewById(R.id.description)).setText(text);
        }

        mDescriptionLayoutSection.addView(view);

    }

    // add smelting info
    public void addSmelting(){
        // The item's single smelting input. This local String shadows the item field within this
        // method.
        String item = this.item.getSmelting();

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.view_craft_smelting, mDescriptionLayoutSection, false);

        DownloadManager.onLoadImage(this,"/craft-guide/items/" + changeStringForImageAndLink(item.replace(":","")) + ".png", (ImageView) view.findViewById(R.id.image1));
        // The fuel slot always shows and opens the Coal entry, while its title shows the generic
        // any-fuel string.
        DownloadManager.onLoadImage(this,"/craft-guide/items/Coal.png", (ImageView) view.findViewById(R.id.image2));

        view.findViewById(R.id.image1Container).setOnClickListener(v -> {
            if (!item.isEmpty()) {
                if(nameToId(changeStringForImageAndLink(item)) != -1){
                    openItem(changeStringForImageAndLink(item));
                }
            }
        });

        // Passes "Coal" unchanged, whereas the fuel row below first runs it through
        // changeStringForImageAndLink.
        view.findViewById(R.id.image2Container).setOnClickListener(v -> openItem("Coal"));

        ((TextView) view.findViewById(R.id.smeltTitle)).setText(TranslateManager.pickWordFromName(item, this.items));
        ((TextView) view.findViewById(R.id.fuelTitle)) .setText(getResources().getString(R.string.any_fuel));
        ((TextView) view.findViewById(R.id.smeltSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink(item)) + ")");
        ((TextView) view.findViewById(R.id.fuelSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink("Coal")) + ")");
        view.findViewById(R.id.smeltItem).setOnClickListener(v -> openItem(changeStringForImageAndLink(item)));
        view.findViewById(R.id.fuelItem).setOnClickListener(v -> openItem(changeStringForImageAndLink("Coal")));

        // In the end, add the item view to the item frame.
        mDescriptionLayoutSection.addView(view);
    }

    // add items where the item can be used in
    public void addUsedInItems() {

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.view_craft_used_in, mDescriptionLayoutSection, false);

        LinearLayout linearLayout = view.findViewById(R.id.usedInItems);

        // Adds one row per entry of usedInItems, in the order getUsedInItems found them in items.
        // The ID shown is the entry's own, with no lookup.
        for(int i = 0; i < usedInItems.size(); i++) {
            View itemView = getLayoutInflater().inflate(R.layout.view_craft_required_item, linearLayout, false);

            DownloadManager.onLoadImage(this,"/craft-guide/items/" + changeStringForImageAndLink(usedInItems.get(i).getName().replace(":","")) + ".png", (ImageView) itemView.findViewById(R.id.icon));
            ((TextView) itemView.findViewById(R.id.title)).setText(TranslateManager.pickWord(usedInItems.get(i).getTranslations(), usedInItems.get(i).getName()));
            ((TextView) itemView.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + usedInItems.get(i).getId() + ")");

            String name = usedInItems.get(i).getName();
            itemView.setOnClickListener(view1 -> {
                Log.d(TAG, "onClick inflate2");
                openItem(changeStringForImageAndLink(name));
            });

            linearLayout.addView(itemView);
        }

        mDescriptionLayoutSection.addView(view);
    }

    /**
     * Converts size from dp to pixels using the screen density and compares the result with the
     * screen width. At density 2.0, size 300 is 600 px, so a 720-px-wide screen returns true.
     */
    protected boolean canFit(int size) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Convert the dimensions to its actual pixels
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        size, getResources().getDisplayMetrics());

        if (metrics.widthPixels >= px) {
            return true;
        } else {
            return false;
        }
    }

    // where the item is used to create something
    public ArrayList<Item> getUsedInItems() {

        // Each entry of items is added at most once, because the three recipe checks only set add
        // and the add happens after them. The displayed item itself is included if its own recipe
        // lists its group name.
        ArrayList<Item> usedIn = new ArrayList<>();

        for(int i = 0; i < items.size(); i++){

            Item item = items.get(i);

            boolean add = false;

            if(item.getCrafts()) {
                ArrayList<String> craftItems = item.getCrafting();
                for(int j = 0; j < craftItems.size(); j++) {
                    // Ingredient strings are compared against the group name, not the raw name.
                    // For example, viewing "Wooden Plank (Oak)" matches recipes that list "Wooden
                    // Planks".
                    if(craftItems.get(j).equals(reverseStringForImage(this.item.getName()))) {
                        add = true;
                    }
                }
            }

            if(item.getSmelts()) {
                if(item.getSmelting().equals(reverseStringForImage(this.item.getName()))) {
                    add = true;
                }
            }

            if(item.getBrews()) {
                ArrayList<String> brewingItems = item.getBrewing();
                for(int j = 0; j < brewingItems.size(); j++) {
                    if(brewingItems.get(j).equals(reverseStringForImage(this.item.getName()))) {
                        add = true;
                    }
                }
            }

            if(add) {
                usedIn.add(item);
            }
        }
        return usedIn;
    }

    /**
     * Maps a specific item name to the group name that recipes use for it, applying the rules in
     * order. A name that matches none comes back unchanged.
     */
    public String reverseStringForImage(String s) {
        if(s.equals("Wooden Plank (Acacia)") ||
                s.equals("Wooden Plank (Birch)") ||
                s.equals("Wooden Plank (Dark Oak)") ||
                s.equals("Wooden Plank (Jungle)") ||
                s.equals("Wooden Plank (Oak)") ||
                s.equals("Wooden Plank (Spruce)")) {
            s = "Wooden Planks";
        }

        if(s.equals("Dark Oak Wood Slab") ||
                s.equals("Jungle-Wood Slab") ||
                s.equals("Oak-Wood Slab") ||
                s.equals("Spruce-Wood Slab") ||
                s.equals("Acacia Wood Slab") ||
                s.equals("Birch-Wood Slab")) {
            s = "Wooden Slabs";
        }

        try {
            // For example, "Red Wool" ends in " Wool" and its first five characters are "Red W",
            // not "White", so it becomes "Colored Wool"; "White Wool" stays as it is.
            if (s.substring(s.length() - 5).equals(" Wool")) {
                if (!s.substring(0, 5).equals("White")){
                    s = "Colored Wool";
                }
            }
        } catch (Exception e) {
            // name shorter than the suffix
        }

        try {
            // Runs after the wool rule, so "Colored Wool" never matches here. Any name ending in
            // "Dye", such as "Cyan Dye", and the four listed names become "Any Dye". The suffix
            // check has no leading space, so any name ending in those three letters matches.
            if (s.substring(s.length() - 3).equals("Dye") ||
                    s.equals("Cocoa Bean") ||
                    s.equals("Bone Meal") ||
                    s.equals("Ink Sack") ||
                    s.equals("Lapis Lazuli")) {
                s = "Any Dye";
            }
        } catch (Exception e) {
            // name shorter than the suffix
        }

        return s;
    }
}
