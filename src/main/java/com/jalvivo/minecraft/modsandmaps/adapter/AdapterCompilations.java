/*
 * Shows compilations in a RecyclerView, using a holiday-styled row for compilations flagged as
 * holidays and a standard row for the rest. getItemViewType picks the type from that flag,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the activity, the
 * compilation and the shared view model to the holder. setItemList replaces the whole list and
 * refreshes every row.
 */
package com.jalvivo.minecraft.modsandmaps.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.manager.HolidayManager;
import com.jalvivo.minecraft.modsandmaps.model.Compilation;
import com.jalvivo.minecraft.modsandmaps.viewholder.HolidayViewHolder;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemCompilationViewHolder;
import com.jalvivo.minecraft.modsandmaps.viewmodel.CompilationViewModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterCompilations extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterCompilations";
    FragmentActivity mActivity;
    CompilationViewModel mViewModel;

    private static final int VIEW_TYPE_COMPILATION = 0;
    private static final int VIEW_TYPE_HOLIDAY = 1;

    /**
     * The adapter's own list; setItemList copies into it, so later changes to the caller's list do
     * not show up here.
     */
    private final ArrayList<Compilation> data = new ArrayList<Compilation>();

    public AdapterCompilations(FragmentActivity activity, CompilationViewModel viewModel) {
        mActivity = activity;
        mViewModel = viewModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_COMPILATION) {
            View v = layoutInflater.inflate(R.layout.item_compilation, parent, false);
            return new ItemCompilationViewHolder(v);
        } else if (viewType == VIEW_TYPE_HOLIDAY) {
            // The holiday layout is asked of HolidayManager each time a holder is created, so new
            // rows use its current choice.
            View v = layoutInflater.inflate(HolidayManager.getHolidayLayout().getLayoutId(), parent, false);
            return new HolidayViewHolder(v);
        }
        // Reached only for a type that getItemViewType never returns.
        throw new IllegalArgumentException("Unknown view type: " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Compilation compilation = data.get(position);

        // The holder class matches the type chosen for this position, so the cast is sound.
        if (holder instanceof ItemCompilationViewHolder) {
            ((ItemCompilationViewHolder) holder).setHolder(mActivity, compilation, mViewModel);
        } else if (holder instanceof HolidayViewHolder) {
            ((HolidayViewHolder) holder).setHolder(mActivity, compilation, mViewModel);
        }
    }

    @Override
    public int getItemCount() {
        return (data == null) ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position).isHoliday()) {
            return VIEW_TYPE_HOLIDAY;
        } else {
            return VIEW_TYPE_COMPILATION;
        }
    }

    /**
     * Clears before adding so the list is replaced, not appended, then redraws all rows.
     */
    public void setItemList(List<Compilation> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }
}
