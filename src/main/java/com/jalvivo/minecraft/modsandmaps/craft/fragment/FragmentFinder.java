/*
 * Shows a grid of catalogue entries whose type matches a name passed in the fragment arguments.
 * onCreateView inflates the layout and keeps the root view. onActivityCreated then searches that
 * view for the grid, so it relies on the framework calling onCreateView first. onActivityCreated
 * loads items, mobs and biomes from the DataManager singleton and builds a click-to-open adapter
 * that starts empty. When a non-empty "type" argument was given, it fills the adapter through
 * searchTypeItems. A JSONException while loading jumps past the grid setup, so the grid then gets
 * no adapter.
 */
package com.jalvivo.minecraft.modsandmaps.craft.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.adapter.SpacingItemDecoration;
import com.jalvivo.minecraft.modsandmaps.craft.adapter.GenericAdapter;
import com.jalvivo.minecraft.modsandmaps.craft.model.Biome;
import com.jalvivo.minecraft.modsandmaps.craft.model.GenericItem;
import com.jalvivo.minecraft.modsandmaps.craft.model.Item;
import com.jalvivo.minecraft.modsandmaps.craft.model.Mob;
import com.jalvivo.minecraft.modsandmaps.craft.utils.DataManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.ScreenUtil;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TypeManager;

import java.util.ArrayList;

import org.json.JSONException;

public class FragmentFinder extends Fragment {
    private static final String TAG = "FragmentFinder";
    /**
     * Starts with an empty list and only gets content when a type argument was sent. Its click
     * callback reads adapter.items at the clicked position.
     */
    GenericAdapter<GenericItem> adapter;
    RecyclerView list;
    View view;
    DataManager dm;

    TypeManager tm;
    String sentTypeName;
    /**
     * Set together with sentTypeName, and only when the "type" argument is present and not empty.
     * If it stays false, the grid stays empty.
     */
    boolean sentType = false;

    ArrayList<Item> items;
    ArrayList<Mob> mobs;
    ArrayList<Biome> biomes;

    /**
     * Grows on every makeMobPictureItems call, because it is only appended to and nothing in this
     * class clears it.
     */
    ArrayList<GenericItem> mobPictureItems = new ArrayList<>();

    public RecyclerView getList() {
        return list;
    }

    public FragmentFinder() {

    }

    /**
     * Appends items, then mobs, then biomes, so the combined list keeps that order. A second call
     * appends the same entries again. All three lists must already be loaded, which
     * onActivityCreated does just before calling this.
     */
    public void makeMobPictureItems() {
        mobPictureItems.addAll(items);
        mobPictureItems.addAll(mobs);
        mobPictureItems.addAll(biomes);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Both a missing bundle and a missing or empty "type" value leave sentType false.
        if (bundle != null) {
            String typeName = bundle.getString("type");
            if (typeName != null) {
                if (!typeName.equals("")) {
                    sentType = true;
                    sentTypeName = typeName;
                }
            }
        }

        tm = new TypeManager(getContext());
        dm = DataManager.getInstance();

        try {
            items = dm.getItems(getContext());
            mobs = dm.getMobs(getContext());
            biomes = dm.getBiomes(getContext());
            makeMobPictureItems();
            // view was stored by onCreateView, which runs before this callback. If the layout has
            // no gridList, the grid setup is skipped.
            list = view.findViewById(R.id.gridList);
            if (list != null) {
                adapter = new GenericAdapter<>(this.getContext(), new ArrayList<>(), position -> {
                    Log.d(TAG,"onItemClick");
                    adapter.items.get(position).open(getContext());
                });
                // The same column count from ScreenUtil drives both the grid and the spacing
                // decoration, so the gaps match the columns.
                list.setLayoutManager(new GridLayoutManager(getContext(), ScreenUtil.getColumns(getActivity())));
                list.setAdapter(adapter);
                list.addItemDecoration(new SpacingItemDecoration(getContext(), ScreenUtil.getColumns(getActivity())));
                if (sentType) {
                    TypeManager tm = new TypeManager(getContext());
                    adapter.changeItems(searchTypeItems());
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_craft_finder, container, false);
        return view;
    }
    /**
     * Scans only items, keeping their order. For item types A, B, A and sentTypeName A, it returns
     * the first and third items. Mobs and biomes are never included, and sentTypeName must already
     * be set.
     */
    public ArrayList<GenericItem> searchTypeItems() {
        ArrayList<GenericItem> searchingTypeItems = new ArrayList<>();
        for (int i = 0; i < this.items.size(); i++) {
            Item item = this.items.get(i);
            if (item.getType().equals(sentTypeName)) {
                searchingTypeItems.add(item);
            }
        }
        return searchingTypeItems;
    }

}
