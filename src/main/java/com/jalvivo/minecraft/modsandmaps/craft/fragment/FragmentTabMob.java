/*
 * Shows the mob list from the DataManager singleton in a grid tab of the craft guide and keeps it
 * current. onAttach stores the host, which must be an ActivityCraftGuide. onCreateView finds the
 * RecyclerView. onActivityCreated builds the adapter from a copy of the mob list and lays out the
 * grid. onStart registers a DataManager callback that reloads the mobs into the same adapter.
 * onResume and onStart both use dm or adapter, so they rely on onActivityCreated having run first.
 */
package com.jalvivo.minecraft.modsandmaps.craft.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.adapter.SpacingItemDecoration;
import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityCraftGuide;
import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityMob;
import com.jalvivo.minecraft.modsandmaps.craft.adapter.GenericAdapter;
import com.jalvivo.minecraft.modsandmaps.craft.model.GenericItem;
import com.jalvivo.minecraft.modsandmaps.craft.utils.DataManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.ScreenUtil;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentAbstract;

import org.json.JSONException;

import java.util.ArrayList;

public class FragmentTabMob extends FragmentAbstract {
    private static final String TAG = "FragmentTabMob";
    /**
     * Remembered so each rebuild removes the old spacing before adding a new one, keeping exactly
     * one spacing decoration on the list.
     */
    private SpacingItemDecoration spacingItemDecoration;
    GenericAdapter<GenericItem> adapter;
    RecyclerView list;
    DataManager dm;
    private View view;
    private ActivityCraftGuide activity;

    public RecyclerView getList() {
        return list;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        dm = DataManager.getInstance();
        try {
            // activity comes from onAttach, which precedes this callback. Only JSONException is
            // caught. If it is thrown, adapter starts with an empty list.
            adapter = new GenericAdapter<>(activity, new ArrayList<>(dm.getMobs(getContext())), position -> {
                Log.d(TAG,"onItemClick");
                adapter.items.get(position).open(getContext());
            });
        } catch (JSONException e) {
            e.printStackTrace();
            adapter = new GenericAdapter<>(activity, new ArrayList<>(), position -> {
                Log.d(TAG,"onItemClick");
                adapter.items.get(position).open(getContext());
            });
        }
        initRecyclerView();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        activity = (ActivityCraftGuide) context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        list = view.findViewById(R.id.recycleView);
        return view;
    }

    @Override
    public void onDetach() {
        // Clears the host reference once the fragment is detached.
        this.activity = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all cells each time the tab returns to the foreground.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start pushes another callback to DataManager. When the callback fires, the adapter
        // gets a fresh copy of the mob list and redraws. A JSONException during that reload is
        // only printed, and the adapter keeps its previous list.
        dm.pushPocketEditionListener(() -> {
            try {
                adapter.changeItems(new ArrayList<>(dm.getMobs(getContext())));
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Unlike the biome tab, the grid is rebuilt at once, with the column count for the new
        // configuration.
        initRecyclerView();
    }
    /**
     * Starts ActivityMob and passes the mob name under the "name" extra.
     */
    public void openItem(String name) {
        Intent intent = new Intent(activity, ActivityMob.class);
        intent.putExtra("name", name);
        startActivity(intent);
    }
    /**
     * Does nothing until onCreateView has set list. Otherwise it replaces the spacing decoration
     * and sets a grid whose width comes from ScreenUtil; for example, 4 columns yields a 4-wide
     * grid. It then attaches the adapter and hides the loading spinner.
     */
    private void initRecyclerView() {
        if (list == null) {
            return;
        }
        if (this.spacingItemDecoration != null)
            list.removeItemDecoration(this.spacingItemDecoration);
        this.spacingItemDecoration = new SpacingItemDecoration(this.getContext(), ScreenUtil.getColumns(this.getActivity()));
        list.setLayoutManager(new GridLayoutManager(getContext(), ScreenUtil.getColumns(this.getActivity())));
        list.setAdapter(adapter);
        list.addItemDecoration(this.spacingItemDecoration);
        view.findViewById(R.id.progressBarLoading).setVisibility(View.GONE);
    }
}
