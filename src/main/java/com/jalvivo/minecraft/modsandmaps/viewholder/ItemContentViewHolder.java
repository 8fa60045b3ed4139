/*
 * Binds one content tile: a title with optional search highlighting, a like icon, a preview image,
 * a click that opens the item, and a price label whose text and tint depend on purchase and
 * subscription state. Purchase state comes from comparing the item's JSON with each entry of the
 * "items_pref" JSON array held by SharedPreferenceManager. The label shows "purchased" in orange
 * when the item is in that list or a subscription is active. Otherwise it shows the coin price in
 * orange for paid items when Config.FREE_CONTENT is false, and "free" in green in every other
 * case.
 */
package com.jalvivo.minecraft.modsandmaps.viewholder;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.App;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.manager.FavoriteManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadManager;
import com.jalvivo.minecraft.modsandmaps.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemContentViewHolder extends RecyclerView.ViewHolder {

    public static final String TAG = "ViewHolders";

    private final TextView mTitle;
    private final AppCompatImageView mImageView;
    private final ImageView mTitleBackground;
    private final AppCompatTextView mTextViewFreeOrPrice;
    private final ImageView mLike;
    private final ConstraintLayout mRootLayout;

    public ItemContentViewHolder(final View itemView) {
        super(itemView);

        mTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
        mImageView = (AppCompatImageView) itemView.findViewById(R.id.imageViewItem);
        mTitleBackground = (ImageView) itemView.findViewById(R.id.textViewBg);
        mTextViewFreeOrPrice = (AppCompatTextView) itemView.findViewById(R.id.tvFreePrice);
        mLike = (ImageView) itemView.findViewById(R.id.ivLike);
        mRootLayout = (ConstraintLayout) itemView.findViewById(R.id.rootLayout);
    }

    /**
     * Throws JSONException when the stored "items_pref" string does not parse as a JSON array.
     */
    public void setHolder(JsonItemContent item, String textSearch) throws JSONException {
        if (item == null) {
            Log.e(TAG, "Item is null");
            return;
        }

        // A null or empty name leaves the title text unchanged.
        if (item.getName() != null && !item.getName().isEmpty()) {
            if (mTitle != null) {
                if (textSearch != null && !textSearch.isEmpty())
                    mTitle.setText(StringUtil.highLightSearchText(textSearch, item.getName()));
                else mTitle.setText(item.getName());
            }
        }

        if (mLike != null) {
            // The like icon is chosen by asking FavoriteManager whether this content is liked.
            if (FavoriteManager.isLikedContent(itemView.getContext(), item))
                mLike.setImageResource(R.drawable.ic_item_like_on);
            else
                mLike.setImageResource(R.drawable.ic_item_like_off);
        }

        String imageLink;
        if (mImageView != null) {
            imageLink = item.getImageLink();
            // Only the first element of the split image link is loaded.
            String url = StringUtil.splitStringComma(imageLink)[0];
            DownloadManager.onLoadImageWithoutScale(itemView.getContext(), url, mImageView);
        }

        // Items whose id is "Skins" or "Stealer" are fitted whole inside the view, and all others
        // are cropped to fill it.
        if (item.getId().equals("Skins") || item.getId().equals("Stealer")) {
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        if (mRootLayout != null) {
            mRootLayout.setOnClickListener(v -> item.onOpenActivityItem(itemView.getContext()));
        }

        boolean purchased = false;
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance();
        // The "[]" default makes a missing preference parse as an empty array.
        String strItemsPref = sharedPreferenceManager.getString("items_pref", "[]");
        JSONArray jsonArray = new JSONArray(strItemsPref);
        // The loop is skipped when the stored value is exactly the empty array.
        if (!strItemsPref.equals("[]")) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemRaw = item.getJsonObject();
                JSONObject pref = jsonArray.getJSONObject(i);
                // Items match on their full JSON text, so any difference in field values or key
                // order counts as a different item.
                if (itemRaw.toString().equals(pref.toString())) {
                    purchased = true;
                }
            }
        }
        // A purchase or an active subscription both lead to the "purchased" branch below.
        if (!purchased && !SubscriptionManager.isSubscriptionActivated()) { //not purchased
            if (item.isPaid() && !Config.FREE_CONTENT) { //item is not free
                int color = ContextCompat.getColor(App.getContext(), R.color.rs_main_orange);
                // The coin amount is formatted through the coins_amount_format string resource.
                String price = itemView.getResources()
                        .getString(R.string.coins_amount_format, item.getPrice());

                if (mTextViewFreeOrPrice != null) {
                    mTextViewFreeOrPrice.setText(price);
                }

                if (mTitleBackground != null) {
                    // SRC_IN replaces the background drawable's colours with the tint while
                    // keeping its shape.
                    mTitleBackground.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            } else { // Free item
                int color = ContextCompat.getColor(App.getContext(), R.color.rs_main_green);
                if (mTitleBackground != null)
                    mTitleBackground.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                if (mTextViewFreeOrPrice != null)
                    mTextViewFreeOrPrice.setText(itemView.getResources()
                            .getString(R.string.free).toUpperCase());
            }
        } else {
            int color = ContextCompat.getColor(App.getContext(), R.color.rs_main_orange);
            if (mTextViewFreeOrPrice != null) {
                mTextViewFreeOrPrice.setText(itemView.getResources()
                        .getString(R.string.purchased).toUpperCase());
            }
            if (mTitleBackground != null) {
                mTitleBackground.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
