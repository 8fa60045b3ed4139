/*
 * Shows a survey button only while SurveyManager reports the current survey as incomplete, and
 * tapping it opens DialogSurvey on the activity passed to onBind.
 */
package com.jalvivo.minecraft.modsandmaps.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.dialogs.DialogSurvey;
import com.jalvivo.minecraft.modsandmaps.manager.SurveyManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.Product;

public class ItemSurveyViewHolder extends BindableHolder {

    private AppCompatButton root;

    public ItemSurveyViewHolder(View itemView) {
        super(itemView);

        root = (AppCompatButton) itemView.findViewById(R.id.btnSurvey);
    }

    @Override
    public void onBind(Activity activity, Product product) {
        // GONE removes the button from the layout, so the row takes no space once the survey is
        // done.
        if (SurveyManager.getInstance().isCurrentSurveyComplete()) root.setVisibility(View.GONE);
        else {
            root.setVisibility(View.VISIBLE);
            root.setOnClickListener(v -> DialogSurvey.onShow(activity));
        }
    }
}
