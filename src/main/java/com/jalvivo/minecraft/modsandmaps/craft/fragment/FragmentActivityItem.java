/*
 * Shows one item of the craft guide: once the view exists it loads all items from DataManager,
 * picks the one whose name equals the "name" argument, then fills the title, id, icon and a
 * description block added to recipesSection.
 */
package com.jalvivo.minecraft.modsandmaps.craft.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.craft.model.Item;
import com.jalvivo.minecraft.modsandmaps.craft.utils.DataManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TranslateManager;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadManager;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Detail view of one item, chosen by the "name" argument (see Item.fragment): title, id, icon and
 * description.
 */
public class FragmentActivityItem extends Fragment {
    /**
     * Inflated in onCreateView and filled later in onActivityCreated.
     */
    View view;
    Item item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_craft_item, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DataManager dm = DataManager.getInstance();
        dm.openedAnItem(getContext());
        try {
            ArrayList<Item> items = dm.getItems(getContext());
            String name = getArguments().getString("name");
            // Linear search; the first item with that name wins.
            for (Item candidate : items) {
                if (candidate.getName().equals(name)) {
                    item = candidate;
                    break;
                }
            }
            if (item == null) {
                // No match leaves the layout as inflated, with no description block.
                return;
            }

            TextView title = view.findViewById(R.id.title);
            TextView subtitle = view.findViewById(R.id.subtitle);
            // Title and subtitle are set only if the layout has those views.
            if (title != null) {
                title.setText(TranslateManager.pickWord(item.getTranslations(), item.getName()));
            }
            if (subtitle != null) {
                subtitle.setText("ID: " + item.getId());
            }
            DownloadManager.onLoadImage(getContext(), item.getImageUrl(), (ImageView) view.findViewById(R.id.icon));

            LinearLayout properties = view.findViewById(R.id.recipesSection);
            // The description view is inflated against recipesSection for its layout params and
            // added only after both texts are set; each single line break is doubled, so every
            // line reads as its own paragraph.
            View description = LayoutInflater.from(getContext()).inflate(R.layout.view_craft_description, properties, false);
            ((TextView) description.findViewById(R.id.descriptionTitle)).setText(R.string.description);
            ((TextView) description.findViewById(R.id.description)).setText(item.getDescription().replace("\n", "\n\n"));
            properties.addView(description);
        } catch (JSONException e) {
            // A JSONException is only logged; whatever was filled in before it stays.
            e.printStackTrace();
        }
    }
}
