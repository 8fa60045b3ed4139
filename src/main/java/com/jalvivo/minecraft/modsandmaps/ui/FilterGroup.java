/*
 * A collapsible single-choice filter: a title row that expands into a radio group and collapses
 * once a choice is made. Callers add options with addVariant under their own integer ids and pick
 * one by tapping or through setVariant; both paths end in radioChecked, which reports the choice,
 * stores it and collapses the group. Collapsed, the row shows the arrow when nothing is chosen and
 * the chosen text otherwise; tapping either opens the group and fires callbackOpen. clearFilter
 * returns to the no-choice state without calling callbackRadio.
 */
package com.jalvivo.minecraft.modsandmaps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallbackTwoParameters;

import java.util.HashMap;

public class FilterGroup extends LinearLayout {
    LinearLayout clickableLayout;
    TextView tvTitle, tvChecked;
    ImageView ivArrow;
    RadioGroup radioRoot;
    View divider;
    InterfaceCallback callbackOpen;
    InterfaceCallbackTwoParameters callbackRadio;
    /**
     * -1 means no choice; closeFilter uses it to decide between showing the arrow and the chosen
     * label.
     */
    int chosenId = -1;
    /**
     * Keys are caller ids, not view ids. A repeated id replaces the entry, leaving the older
     * button in the group but reporting the newer button's text when the older one is checked.
     */
    HashMap<Integer, AppCompatRadioButton> mMap;

    public FilterGroup(Context context) {
        super(context);
        initViews();
    }

    public FilterGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilterGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mView = (LinearLayout) mInflater.inflate(R.layout.filter_group, this, true);
        tvTitle = mView.findViewById(R.id.tvTitle);
        tvChecked = mView.findViewById(R.id.tvChecked);
        ivArrow = mView.findViewById(R.id.ivArrow);
        radioRoot = mView.findViewById(R.id.group);
        divider = mView.findViewById(R.id.divider);
        clickableLayout = mView.findViewById(R.id.clickableLayout);

        if (ivArrow != null) {
            ivArrow.setVisibility(View.VISIBLE);
            ivArrow.setOnClickListener(view -> {
                if (divider != null) divider.setVisibility(View.VISIBLE);
                if (radioRoot != null) radioRoot.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.GONE);
                if (tvChecked != null) tvChecked.setVisibility(View.GONE);
                if (callbackOpen != null) callbackOpen.onCallback();
            });
        }

        if (tvChecked != null) {
            tvChecked.setVisibility(View.GONE);
            tvChecked.setOnClickListener(view -> {
                if (divider != null) divider.setVisibility(View.VISIBLE);
                if (radioRoot != null) radioRoot.setVisibility(View.VISIBLE);
                if (tvChecked != null) tvChecked.setVisibility(View.GONE);
                if (callbackOpen != null) callbackOpen.onCallback();
            });
        }

        // Starts collapsed, with only the title and arrow visible.
        if (divider != null) divider.setVisibility(View.GONE);
        if (radioRoot != null) radioRoot.setVisibility(View.GONE);

        mMap = new HashMap<>();
    }

    public void setTitle(String title) {
        if (tvTitle != null) tvTitle.setText(title);
    }

    public void addVariant(int id, String name) {
        if (radioRoot == null) return;

        AppCompatRadioButton radioButton = new AppCompatRadioButton(radioRoot.getContext());
        radioButton.setButtonDrawable(R.drawable.radio_button);
        radioButton.setTextAppearance(R.style.RadioText);
        radioButton.setText(name);
        radioButton.setPadding(24, 0, 0, 0);
        // Only checking reports; unchecking, as when the group moves the check to another button
        // or clearFilter runs, is ignored.
        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) radioChecked(id);
        });

        radioRoot.addView(radioButton);
        mMap.put(id, radioButton);
    }

    void radioChecked(int id) {
        AppCompatRadioButton radioButton = mMap.get(id);
        // The callback runs before chosenId and the label change, so it sees the previous choice
        // in those fields.
        if (callbackRadio != null) callbackRadio.onCallback(id, radioButton.getText().toString());
        chosenId = id;

        if (tvChecked != null) {
            tvChecked.setText(radioButton.getText().toString());
            tvChecked.setVisibility(View.VISIBLE);
        }

        if (divider != null) divider.setVisibility(View.GONE);
        if (radioRoot != null) radioRoot.setVisibility(View.GONE);
        if (ivArrow != null) ivArrow.setVisibility(View.GONE);
    }

    public void addCallbackRadio(InterfaceCallbackTwoParameters callback) {
        callbackRadio = callback;
    }

    public void addCallbackOpen(InterfaceCallback callback) {
        callbackOpen = callback;
    }

    /**
     * If the button was not already checked, setChecked fires its listener, which runs
     * radioChecked; otherwise radioChecked is called directly.
     */
    public void setVariant(int id) {
        // The id must be one already passed to addVariant.
        if (mMap.get(id).isChecked()) radioChecked(id);
        mMap.get(id).setChecked(true);
    }

    public void setVariant(String value) {
        // Every button whose text equals value is checked in turn; with duplicates the group keeps
        // the last one visited in the map's iteration order, and no match changes nothing.
        for (Integer id : mMap.keySet()) {
            if (mMap.get(id).getText().toString().equals(value)) {
                if (mMap.get(id).isChecked()) radioChecked(id);
                mMap.get(id).setChecked(true);
            }
        }
    }

    public void closeFilter() {
        // Either way the group and divider are hidden; only whether the arrow or the chosen label
        // shows depends on the choice.
        if (chosenId == -1) {
            if (ivArrow != null) ivArrow.setVisibility(View.VISIBLE);
            if (tvChecked != null) tvChecked.setVisibility(View.GONE);
            if (divider != null) divider.setVisibility(View.GONE);
            if (radioRoot != null) radioRoot.setVisibility(View.GONE);
        } else {
            if (ivArrow != null) ivArrow.setVisibility(View.GONE);
            if (tvChecked != null) tvChecked.setVisibility(View.VISIBLE);
            if (divider != null) divider.setVisibility(View.GONE);
            if (radioRoot != null) radioRoot.setVisibility(View.GONE);
        }
    }

    public void clearFilter() {
        // Resetting chosenId first makes the closeFilter call below show the arrow.
        chosenId = -1;
        for (Integer id : mMap.keySet()) {
            mMap.get(id).setChecked(false);
        }
        // clearCheck also resets the group's own record of the checked button.
        if (radioRoot != null) radioRoot.clearCheck();
        closeFilter();
    }
}
