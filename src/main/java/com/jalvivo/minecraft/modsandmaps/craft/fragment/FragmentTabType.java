/*
 * Lists the categories from TypeManager in a grid tab of the craft guide, and tapping a cell opens
 * that entry. onAttach keeps the host ActivityCraftGuide, and onCreateView finds the RecyclerView.
 * onActivityCreated builds the adapter from a copy of getTypes() and sets up the grid. Unlike the
 * mob and biome tabs, nothing here catches errors from loading the data. A fling on the grid also
 * hides the soft keyboard.
 */
package com.jalvivo.minecraft.modsandmaps.craft.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.adapter.SpacingItemDecoration;
import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityCraftGuide;
import com.jalvivo.minecraft.modsandmaps.craft.adapter.GenericAdapter;
import com.jalvivo.minecraft.modsandmaps.craft.model.GenericItem;
import com.jalvivo.minecraft.modsandmaps.craft.utils.ScreenUtil;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TypeManager;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentAbstract;

import java.util.ArrayList;

public class FragmentTabType extends FragmentAbstract {
    private static final String TAG = "FragmentTabType";
    /**
     * Held between rebuilds so the old spacing can be removed before a new one is added on a
     * configuration change.
     */
    private SpacingItemDecoration spacingItemDecoration;
    GenericAdapter<GenericItem> adapter;
    RecyclerView list;
    private View view;
    private ActivityCraftGuide activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        // activity, set by onAttach, is the context for both the adapter and TypeManager. The
        // types are copied into a new ArrayList for the adapter. A click calls open on the entry
        // at that position.
        adapter = new GenericAdapter<>(activity, new ArrayList<>(new TypeManager(activity).getTypes()), (position)  -> {
            Log.d(TAG,"onItemClick");
           adapter.items.get(position).open(getContext());
        });
        initRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails for any host that is not an ActivityCraftGuide.
        activity = (ActivityCraftGuide) context;
    }

    public RecyclerView getList() {
        return list;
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
        // Drops the host reference stored by onAttach.
        this.activity = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs the adapter built in onActivityCreated; it rebinds every cell on resume.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Rebuilds the grid immediately so the column count follows the new screen configuration.
        initRecyclerView();
    }
    /**
     * Skipped until onCreateView has set list. It replaces the spacing, applies a grid using the
     * current ScreenUtil column count, attaches the adapter and installs a fling listener on each
     * call. It then hides the loading spinner.
     */
    private void initRecyclerView() {
        if (list == null) {
            return;
        }
        if (this.spacingItemDecoration != null)
            list.removeItemDecoration(this.spacingItemDecoration);
        this.spacingItemDecoration = new SpacingItemDecoration(this.getContext(), ScreenUtil.getColumns(this.getActivity()));
        list.addItemDecoration(this.spacingItemDecoration);
        list.setLayoutManager(new GridLayoutManager(getContext(), ScreenUtil.getColumns(this.getActivity())));
        list.setAdapter(adapter);
        // Any fling on the grid hides the soft keyboard first. Returning false lets RecyclerView
        // carry out its normal fling scroll.
        list.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(final int velocityX, final int velocityY) {
                FragmentTabType.this.hideKeyboard(list);
                return false;
            }
        });
        view.findViewById(R.id.progressBarLoading).setVisibility(View.GONE);

    }
    /**
     * Asks the input method service to hide the keyboard for the window that holds view, passing 0
     * as the flags.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
