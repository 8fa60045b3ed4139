/*
 * Binds one compilation row in a RecyclerView: it shows the compilation's name and highlight
 * marker, and fills a nested horizontal list with a sample of its entries. setHolder stores the
 * item, builds a fresh AdapterItemCompilation and subscribes to two LiveData sources from
 * CompilationViewModel, one for the sample list and one for the total count. Those sources call
 * back into updateList, which attaches the adapter and a horizontal layout manager, and into
 * updateCompilationSize, which appends the count to the name. Tapping the "see all" text opens
 * ActivityCategory with the compilation's name and file.
 */
package com.jalvivo.minecraft.modsandmaps.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityCategory;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterItemCompilation;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.model.Compilation;
import com.jalvivo.minecraft.modsandmaps.viewmodel.CompilationViewModel;
import com.safedk.android.utils.Logger;

import java.util.List;

public class ItemCompilationViewHolder extends RecyclerView.ViewHolder {

    ImageView ivBackground;
    private final TextView mName;
    private final ConstraintLayout mRootLayout;
    private final RecyclerView mSampleView;
    private FrameLayout mLayoutClick;
    TextView tvSeeAll;
    Compilation mItem;
    AdapterItemCompilation mAdapter;
    /**
     * Holds the LiveData this holder currently observes, so that a rebind can detach its observers
     * before it subscribes to the next item's data.
     */
    private LiveData<List<JsonItemContent>> mSampleData;
    private LiveData<Integer> mSizeData;
    /**
     * The observers are created once per holder, so the same instances can be passed to
     * removeObserver on rebind.
     */
    private final Observer<List<JsonItemContent>> mSampleObserver = this::updateList;
    private final Observer<Integer> mSizeObserver = this::updateCompilationSize;

    public ItemCompilationViewHolder(final View itemView) {
        super(itemView);

        mName = (TextView) itemView.findViewById(R.id.tvName);
        mRootLayout = (ConstraintLayout) itemView.findViewById(R.id.rootLayout);
        mSampleView = (RecyclerView) itemView.findViewById(R.id.rvSampleCompilation);
        mLayoutClick = (FrameLayout)itemView.findViewById(R.id.layoutClick);
        tvSeeAll = (TextView) itemView.findViewById(R.id.tvMore);
        ivBackground = (ImageView) itemView.findViewById(R.id.ivHighlight);
        tvSeeAll.setOnClickListener(v -> handleClick());
    }

    public void setHolder(FragmentActivity fragmentActivity,
                          Compilation item,
                          CompilationViewModel viewModel) {
        if (item == null) return;
        mItem = item;
        if (mName != null) mName.setText(item.name);

        // Tablets get a sample of 10 entries and other devices get 3, chosen by the isTablet
        // boolean resource.
        int sampleSize = fragmentActivity.getResources().getBoolean(R.bool.isTablet) ? 10 : 3;

        mAdapter = new AdapterItemCompilation(item.wide);

        // Holders are reused across items, and without this removal a result for the previous
        // compilation could still update this row.
        if (mSampleData != null) mSampleData.removeObserver(mSampleObserver);
        if (mSizeData != null) mSizeData.removeObserver(mSizeObserver);
        mSampleData = viewModel.getSampleCompilation(item.file, sampleSize);
        // Using the activity as lifecycle owner means delivery happens only while it is active and
        // stops when it is destroyed.
        mSampleData.observe(fragmentActivity, mSampleObserver);
        mSizeData = viewModel.getCompilationSize(item.file);
        mSizeData.observe(fragmentActivity, mSizeObserver);
        if (ivBackground != null)
            ivBackground.setVisibility(mItem.highlight ? View.VISIBLE : View.GONE);
    }

    private void updateCompilationSize(Integer size) {
        // Appends rather than sets, so the name set in setHolder stays and the count follows it:
        // "Maps" with size 12 becomes "Maps [12]".
        mName.append(" [" + size + "]");
    }

    void updateList(List<JsonItemContent> itemList) {
        // Returns early if the row has no sample list view or no item has been bound yet.
        if (mSampleView == null || mAdapter == null) return;

        mAdapter.setItemList(itemList);
        mSampleView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(itemView.getContext(),
                        LinearLayoutManager.HORIZONTAL, false);
        mSampleView.setLayoutManager(layoutManager);
    }

    void handleClick() {
        if (mItem == null || itemView == null) return;

        Intent intent = new Intent(itemView.getContext(), ActivityCategory.class);
        intent.putExtra("FRAGMENT_NAME", mItem.name);
        intent.putExtra("FRAGMENT_JSON", mItem.file);
        // The intent goes through the wrapper below, which logs the call and then starts the
        // activity.
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(itemView.getContext(), intent);
    }

    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored rather than passed to startActivity.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
