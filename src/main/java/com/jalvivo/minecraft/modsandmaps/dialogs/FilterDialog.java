/*
 * Full-screen dialog that edits four optional catalog filters (downloads, date, weight and
 * version) and passes them to the category activity. The caller first passes the current values
 * and the version list through onShow. onShow stores them in fields and then adds the fragment, so
 * onCreateView can build each FilterGroup and preselect the stored choice. Radio callbacks write
 * the chosen value into the matching field and recount the active filters, which shows or hides
 * the apply bar. Opening one group closes the other three. Apply dismisses the dialog and sends
 * the four fields to the activity, while Reset clears them and sends four nulls at once.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityCategory;
import com.jalvivo.minecraft.modsandmaps.ui.FilterGroup;

import java.util.List;

public class FilterDialog extends DialogFragment {
    /**
     * Holds the apply button; updateApplyButton hides this bar while no filter is chosen and shows
     * it once at least one is.
     */
    ConstraintLayout bottomBar;
    AppCompatButton btnApply;

    FilterGroup filterDate;
    FilterGroup filterWeight;
    FilterGroup filterDownload;
    FilterGroup filterVersion;
    TextView tvReset;
    /**
     * Receives setFilters; onShow sets it, or onCreate takes it from the host activity when that
     * is an ActivityCategory.
     */
    ActivityCategory mActivity;

    /**
     * Labels for the version group; their order fixes the ids, and the first label gets 1.
     */
    List<String> mVersions;

    /**
     * Current selections, where null means no filter; mDate, mWeight and mDownload hold the chosen
     * variant id, while mVersion holds the chosen label text.
     */
    Integer mDate = null;
    Integer mWeight = null;

    Integer mDownload = null;
    String mVersion = null;

    /**
     * When false, onCreateView sets the weight group to GONE.
     */
    boolean mShowWeight = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // Keeps an activity already given by onShow and falls back to the host activity only if
        // none was set.
        if (mActivity == null && getActivity() instanceof ActivityCategory) {
            mActivity = (ActivityCategory) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_filter, null);
        ImageView ivBack = v.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(view -> dismiss());

        bottomBar = v.findViewById(R.id.bottomBar);
        btnApply = v.findViewById(R.id.btnApply);

        if (btnApply != null) {
            // Dismisses first, then passes the fields in the order download, date, weight,
            // version.
            btnApply.setOnClickListener(view -> {
                dismiss();
                mActivity.setFilters(mDownload, mDate, mWeight, mVersion);
            });
        }

        filterWeight = v.findViewById(R.id.filterWeight);
        filterDate = v.findViewById(R.id.filterDate);
        filterVersion = v.findViewById(R.id.filterVersion);
        filterDownload = v.findViewById(R.id.filterDownloads);

        // Each group is configured only if the layout has it; the same steps of title, variants,
        // open callback, radio callback and preselection repeat for all four.
        if (filterWeight != null) {
            filterWeight.setTitle(getString(R.string.sort_by_weight));
            // Weight variants use ids 3 to 7, so mWeight stays in that range when this group sets
            // it.
            filterWeight.addVariant(3, getString(R.string.less_than_1_mb));
            filterWeight.addVariant(4, getString(R.string.between_1_and_2_mb));
            filterWeight.addVariant(5, getString(R.string.between_2_and_5_mb));
            filterWeight.addVariant(6, getString(R.string.between_5_and_10_mb));
            filterWeight.addVariant(7, getString(R.string.more_than_10_mb));
            // Opening this group collapses the other three, so only one list is expanded at a
            // time.
            filterWeight.addCallbackOpen(() -> {
                filterDate.closeFilter();
                filterVersion.closeFilter();
                filterDownload.closeFilter();
            });
            filterWeight.addCallbackRadio((value, title) -> {
                mWeight = value;
                updateApplyButton();
            });
            // Restores the value passed to onShow; a null leaves the group with no choice.
            if (mWeight != null) {
                filterWeight.setVariant(mWeight);
            }
            filterWeight.setVisibility(mShowWeight ? View.VISIBLE : View.GONE);
        }

        if (filterDate != null) {
            filterDate.setTitle(getString(R.string.sort_by_date));
            // Date variants use ids 1 to 5; the download group below uses 1 and 2.
            filterDate.addVariant(1, getString(R.string.today));
            filterDate.addVariant(2, getString(R.string.yesterday));
            filterDate.addVariant(3, getString(R.string.last_week));
            filterDate.addVariant(4, getString(R.string.last_14_days));
            filterDate.addVariant(5, getString(R.string.last_30_days));
            filterDate.addCallbackOpen(() -> {
                filterWeight.closeFilter();
                filterVersion.closeFilter();
                filterDownload.closeFilter();
            });

            filterDate.addCallbackRadio((value, title) -> {
                mDate = value;
                updateApplyButton();
            });

            if (mDate != null) {
                filterDate.setVariant(mDate);
            }
        }

        if (filterDownload != null) {
            filterDownload.setTitle(getString(R.string.sort_by_downloads));
            filterDownload.addVariant(1, getString(R.string.sort_ascending));
            filterDownload.addVariant(2, getString(R.string.sort_descending));

            filterDownload.addCallbackOpen(() -> {
                filterWeight.closeFilter();
                filterVersion.closeFilter();
                filterDate.closeFilter();
            });

            filterDownload.addCallbackRadio((value, title) -> {
                mDownload = value;
                updateApplyButton();
            });

            if (mDownload != null) {
                filterDownload.setVariant(mDownload);
            }
        }

        if (filterVersion != null) {
            filterVersion.setTitle(getString(R.string.sort_by_version));
            // Ids are assigned from 1 in list order, so versions ["1.20", "1.19"] get ids 1 and 2;
            // a null list adds no variants.
            int field = 1;
            if (mVersions != null) {
                for (String version : mVersions) {
                    filterVersion.addVariant(field, version);
                    field++;
                }
            }

            filterVersion.addCallbackOpen(() -> {
                filterWeight.closeFilter();
                filterDate.closeFilter();
                filterDownload.closeFilter();
            });

            // Unlike the other groups, this stores the label text rather than the id, so
            // setFilters receives the version string itself.
            filterVersion.addCallbackRadio((value, title) -> {
                mVersion = title;
                updateApplyButton();
            });

            // Preselects by the stored version string, and only when a version list was given.
            if (mVersions != null) {
                filterVersion.setVariant(mVersion);
            }
        }

        tvReset = v.findViewById(R.id.tvReset);

        if (tvReset != null) {
            // Clears both the group views and the fields, and updateApplyButton then hides the bar
            // because the count drops to 0. The empty filters are applied at once, without
            // dismissing the dialog.
            tvReset.setOnClickListener(view -> {
                filterWeight.clearFilter();
                filterDownload.clearFilter();
                filterVersion.clearFilter();
                filterDate.clearFilter();

                mWeight = null;
                mDownload = null;
                mVersion = null;
                mDate = null;

                updateApplyButton();
                mActivity.setFilters(null, null, null, null);
            });
        }

        return v;
    }

    /**
     * Used instead of show(). It stores the activity, version list and current values before
     * adding the fragment under the tag "filter", because onCreateView reads these fields; notAll
     * decides whether the weight group is shown.
     */
    public void onShow(ActivityCategory activity, List<String> versions, Integer download, Integer date, Integer weight, String version, boolean notAll) {
        mVersions = versions;
        mActivity = activity;
        mDownload = download;
        mDate = date;
        mWeight = weight;
        mVersion = version;
        mShowWeight = notAll;

        FragmentManager ft = activity.getSupportFragmentManager();
        FragmentTransaction transaction = ft.beginTransaction();

        if (transaction != null) {
            transaction.add(this, "filter");
            // Lets the add go through even after the activity has saved its state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Counts the non-null selections to pick the bar text; it needs bottomBar and btnApply from
     * onCreateView, so it is reached only from the view's callbacks.
     */
    void updateApplyButton() {
        int count = 0;

        if (mDownload != null) {
            count++;
        }

        if (mDate != null) {
            count++;
        }

        if (mWeight != null) {
            count++;
        }

        if (mVersion != null) {
            count++;
        }

        if (count == 0) {
            bottomBar.setVisibility(View.GONE);
        } else if (count == 1) {
            bottomBar.setVisibility(View.VISIBLE);
            btnApply.setText(R.string.apply_filter);
        } else {
            // With date and weight chosen the count is 2, and 2 becomes the format argument of the
            // plural string.
            bottomBar.setVisibility(View.VISIBLE);
            btnApply.setText(getString(R.string.apply_filters, count));
        }
    }
}
