/*
 * Shows a detail page for the one biome whose name matches the "name" argument. It loads mobs,
 * items and biomes from DataManager, finds the biome by exact name, then fills the header and
 * appends rows to the recipesSection container: a full image, the description, the temperature and
 * a Features list. Each feature link is mapped through changeStringForImageAndLink and looked up
 * first among items, then among mobs. A match gets an asset icon and opens that entry on tap; a
 * link with no match shows a faded puzzle icon. A JSONException only prints its stack trace, so
 * the page can be left partly filled.
 */
package com.jalvivo.minecraft.modsandmaps.craft.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityCraftGuide;
import com.jalvivo.minecraft.modsandmaps.craft.model.Biome;
import com.jalvivo.minecraft.modsandmaps.craft.model.GenericItem;
import com.jalvivo.minecraft.modsandmaps.craft.model.Item;
import com.jalvivo.minecraft.modsandmaps.craft.model.Mob;
import com.jalvivo.minecraft.modsandmaps.craft.utils.DataManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TranslateManager;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadManager;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class FragmentActivityBiome extends Fragment {
    View view;
    String name;
    ArrayList<Biome> biomes;
    ArrayList<Item> items;
    ArrayList<Mob> mobs;

    Biome biome;

    TextView title;
    TextView subtitle;
    ImageView icon;
    ImageView fullImage;
    LinearLayout properties;

    DataManager dm;

    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_craft_item, container, false);

        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The local variable shadows the field, and both end up pointing to the same singleton.
        // openedAnItem is called each time the fragment's activity is created.
        DataManager dm = DataManager.getInstance();
        this.dm = dm;
        dm.openedAnItem(getContext());
        
        try {
            mobs = dm.getMobs(getContext());
            items = dm.getItems(getContext());
            biomes = dm.getBiomes(getContext());

            // The argument must match a biome name exactly. On a miss, nameToIdBiomes returns -1
            // and biomes.get(-1) throws IndexOutOfBoundsException, which the JSONException catch
            // does not handle.
            name = getArguments().getString("name");

            position = nameToIdBiomes(name);
            biome = biomes.get(position);

            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
            icon = view.findViewById(R.id.icon);
            // properties must be assigned before addFullImage runs, because that method adds its
            // view into this container and reads biome.
            properties = view.findViewById(R.id.recipesSection);
            addFullImage();

            if (title != null) {
                title.setText(biome.getName());
            }

            if (subtitle != null) {
                subtitle.setText("ID: " + biome.getId());
            }

            DownloadManager.onLoadImage(getContext(), "file:///android_asset/biomes/" + biome.getId() + ".png", icon);

            addProperty(getResources().getString(R.string.description), biome.getDescription());

            // Concatenating with the empty string turns the temperature into its text form, so the
            // value passes the isEmpty check in addProperty.
            addProperty("Temperature","" + biome.getTemperature());

            // A null or empty link list gives a Features row that reads "None". Otherwise the
            // empty value hides the row's description, so the row acts as a heading for the link
            // rows added below it.
            if(biome.getLinks() == null || biome.getLinks().size() == 0) {
                addProperty("Features","None");
            }
            else {
                addProperty("Features","");

                ArrayList<String> links = biome.getLinks();

                for(int i = 0; i < links.size(); i++) {
                    // The row is inflated against properties so its layout params apply, but it is
                    // not attached until addView at the end of the loop. This local view shadows
                    // the field.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_craft_required_item, properties, false);
                    ((TextView)view.findViewById(R.id.title)).setText(TranslateManager.pickWordFromName(links.get(i),items));
                    ((TextView)view.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open));

                    String id = links.get(i);

                    // Items are checked before mobs, so a name found in both lists opens as an
                    // item. The lookup uses the mapped name without stripping colons, while the
                    // image path strips colons before mapping. For example, "Wooden Planks"
                    // becomes images/Wooden Plank (Oak).png.
                    if(nameToId(changeStringForImageAndLink(id)) != -1) {
                        DownloadManager.onLoadImage(getContext().getApplicationContext(), "file:///android_asset/images/" + changeStringForImageAndLink(links.get(i).replace(":", "")) + ".png", (ImageView) view.findViewById(R.id.icon));

                        view.setOnClickListener(v -> openItem(changeStringForImageAndLink(id)));
                    }
                    else {
                        if (nameToIdMobs(changeStringForImageAndLink(id)) != -1) {
                            DownloadManager.onLoadImage(getContext().getApplicationContext(), "file:///android_asset/mob-icons/" + changeStringForImageAndLink(links.get(i).replace(":", "")) + ".png", (ImageView) view.findViewById(R.id.icon));

                            view.setOnClickListener(v -> openMob(changeStringForImageAndLink(id)));
                        }
                        else {
                            ((TextView) view.findViewById(R.id.subtitle)).setText("Cannot craft this item");
                            ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.craft_item_puzzle);
                            // An unmatched link keeps the row but gets new subtitle text, a puzzle
                            // icon at 30% opacity and no click listener.
                            view.findViewById(R.id.icon).setAlpha(.3f);
                        }
                    }
                    properties.addView(view);
                }
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addFullImage() {
        // This row is inflated into properties before any addProperty call, so the full image sits
        // at the top of the section.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_craft_full_image, properties, false);

        DownloadManager.onLoadImage(getContext(), "file:///android_asset/biomes/" + biome.getId() + ".png", (ImageView) view.findViewById(R.id.image));

        properties.addView(view);
    }

    public void addProperty(String property, String value) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_craft_description, properties, false);

        ((TextView)view.findViewById(R.id.descriptionTitle)).setText(property);

        // An empty value hides the text entirely. A non-empty value has each newline doubled, so
        // "a\nb" becomes "a\n\nb" and leaves a blank line between paragraphs.
        if(!value.isEmpty()) {
            ((TextView)view.findViewById(R.id.description)).setText(value.replace("\n","\n\n"));
        }
        else {
            view.findViewById(R.id.description).setVisibility(View.GONE);
        }

        properties.addView(view);
    }

    /**
     * This is a linear, case-sensitive search that returns the first index whose name equals the
     * argument, or -1. nameToIdBiomes and nameToIdMobs do the same over their own lists.
     */
    public int nameToId(String name) {
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int nameToIdBiomes(String name) {
        for(int i = 0; i < biomes.size(); i++) {
            if(biomes.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int nameToIdMobs(String name) {
        for(int i = 0; i < mobs.size(); i++) {
            if(mobs.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps four group names to one concrete member, so the lookup and the image path can find a
     * real entry. For example, "Any Dye" becomes "Rose Red Dye". Any other name passes through
     * unchanged.
     */
    public String changeStringForImageAndLink(String name) {
        if (name.equals("Wooden Planks")){
            return "Wooden Plank (Oak)";
        }
        else if (name.equals("Wooden Slabs")){
            return "Oak-Wood Slab";
        }
        else if (name.equals("Colored Wool")){
            return "Red Wool";
        }
        else if (name.equals("Any Dye")){
            return "Rose Red Dye";
        }
        return name;
    }

    public void openItem(String item) {
        if(nameToId(item) != -1) {
            GenericItem open = null;
            // With duplicate names this loop keeps the last match, while nameToId stops at the
            // first one.
            for(int i = 0; i < items.size(); i++) {
                if(items.get(i).getName().equals(item)) {
                    open = items.get(i);
                }
            }

            if(open != null) {
                // The entry opens unless the host activity is ActivityCraftGuide. A null activity
                // fails the instanceof test, so the negated condition is true and open is still
                // called.
                if(!(getActivity() instanceof ActivityCraftGuide && getActivity() != null)) {
                    open.open(getContext());
                }
            }
        }
        else {
            ToastUtil.show(getContext(), "Item does not exist");
        }
    }

    public void openMob(String name) {
        if(nameToIdMobs(name) != -1) {
            GenericItem open = null;
            for(int i = 0; i < mobs.size(); i++) {
                if(mobs.get(i).getName().equals(name)) {
                    open = mobs.get(i);
                }
            }

            if(open != null) {
                // This uses the same host check as openItem. It opens the mob unless the activity
                // is ActivityCraftGuide, including when the activity is null.
                if(!(getActivity() instanceof ActivityCraftGuide && getActivity() != null)) {
                    open.open(getContext());
                }
            }
        }
        else {
            ToastUtil.show(getContext(), "Mob does not exist");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }
}
