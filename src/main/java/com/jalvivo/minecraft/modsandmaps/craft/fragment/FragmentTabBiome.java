/*
 * Shows every biome from the DataManager singleton in a grid tab of the craft guide, and rebuilds
 * the grid when the screen configuration changes. onAttach stores the host, which must be an
 * ActivityCraftGuide or the cast fails. onCreateView inflates the layout and finds the
 * RecyclerView. onActivityCreated builds the adapter from a copy of the biome list and calls
 * initRecyclerView. onResume uses that adapter, so it depends on onActivityCreated having run.
 */
package com.jalvivo.minecraft.modsandmaps.craft.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.adapter.SpacingItemDecoration;
import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityBiome;
import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityCraftGuide;
import com.jalvivo.minecraft.modsandmaps.craft.adapter.GenericAdapter;
import com.jalvivo.minecraft.modsandmaps.craft.model.GenericItem;
import com.jalvivo.minecraft.modsandmaps.craft.utils.DataManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.ScreenUtil;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentAbstract;

import java.util.ArrayList;

public class FragmentTabBiome extends FragmentAbstract {
    /**
     * Kept so initRecyclerView can remove the previous spacing before adding a new one. Without
     * that, each rebuild would stack another decoration and the gaps would grow.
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
            // activity is set in onAttach, which runs before this callback. Any exception from
            // loading biomes is caught, and the adapter then starts with an empty list.
            adapter = new GenericAdapter<>(activity,new ArrayList<>(dm.getBiomes(getContext())), position -> adapter.items.get(position).open(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
            adapter = new GenericAdapter<>(activity, new ArrayList<>(), position -> adapter.items.get(position).open(getContext()));
        }
        initRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ActivityCraftGuide) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        // Clears the host reference set in onAttach once the fragment leaves its activity.
        this.activity = null;
        super.onDetach();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every cell from the adapter's current list each time the tab resumes.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Clears the current child views, then rebuilds the grid 300 ms later. The Handler posts
        // to the thread that created it, here the main thread. The column count is then read again
        // from the new configuration.
        list.removeAllViews();
        new Handler().postDelayed(this::initRecyclerView,300);
    }
    /**
     * Starts ActivityBiome and passes the biome name under the "name" extra.
     */
    public void openItem(String name) {
        Intent intent = new Intent(activity, ActivityBiome.class);
        intent.putExtra("name", name);
        startActivity(intent);
    }
    /**
     * Returns early if onCreateView has not set list. Otherwise it swaps in a fresh spacing
     * decoration and grid layout built from the current column count; for example, 3 columns gives
     * a 3-wide GridLayoutManager with matching spacing. It then attaches the adapter and hides the
     * loading spinner.
     */
    private void initRecyclerView() {
        if (list == null) {
            return;
        }
        if (this.spacingItemDecoration != null)
            list.removeItemDecoration(this.spacingItemDecoration);
        this.spacingItemDecoration = new SpacingItemDecoration(this.getContext(), ScreenUtil.getColumns(this.getActivity()));
        list.setAdapter(adapter);
        list.setLayoutManager(new GridLayoutManager(getActivity(), ScreenUtil.getColumns(this.getActivity())));
        list.addItemDecoration(this.spacingItemDecoration);
        view.findViewById(R.id.progressBarLoading).setVisibility(View.GONE);
    }
}
