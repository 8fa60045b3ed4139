/*
 * Lists LicenseItem entries by name and passes a tapped item's URL to
 * ActivityLicenses.loadLicenseInWebView.
 */
package com.jalvivo.minecraft.modsandmaps.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityLicenses;
import com.jalvivo.minecraft.modsandmaps.model.LicenseItem;

import java.util.List;

/**
 * Library names (item_license); tapping one opens its licence page.
 */
public class LicensesAdapter extends RecyclerView.Adapter<LicensesAdapter.ViewHolder> {

    private final ActivityLicenses mActivity;
    private final List<LicenseItem> mItems;

    public LicensesAdapter(ActivityLicenses activity, List<LicenseItem> items) {
        mActivity = activity;
        // The list is kept as given, without a copy, so the owner must call notify after changing
        // it.
        mItems = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_license, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LicenseItem item = mItems.get(position);
        // A layout without tvLicense shows no name, but the row stays clickable.
        if (holder.tvLicense != null) holder.tvLicense.setText(item.getName());
        // Captures this row's item; rebinding a recycled holder replaces the listener with one for
        // the new item.
        holder.itemView.setOnClickListener(v -> mActivity.loadLicenseInWebView(item.getUrl()));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvLicense;

        ViewHolder(View itemView) {
            super(itemView);
            tvLicense = itemView.findViewById(R.id.tvLicense);
        }
    }
}
