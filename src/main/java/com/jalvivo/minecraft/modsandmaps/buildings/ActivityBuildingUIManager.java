/*
 * Fills an item's detail screen: it finds the title, description, info panel, like and back icons
 * and image pager in the activity, writes the size, version, price and name, and starts an
 * asynchronous description fetch whose text later arrives in setContentDescription. Likes come
 * from two view models. ContentInfoViewModel pushes the like count into the info panel, and
 * FavoriteViewModel pushes the liked flag, which swaps the like icon and is cached in mLiked. The
 * constructor must run after the activity's layout is set, because every view is looked up by id
 * there.
 */
package com.jalvivo.minecraft.modsandmaps.buildings;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.util.ContentHelper;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityAppParent;
import com.jalvivo.minecraft.modsandmaps.adapter.ImageViewPagerAdapter;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseStorageManager;
import com.jalvivo.minecraft.modsandmaps.util.StringUtil;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ContentInfoViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ContentStateViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.FavoriteViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

public class ActivityBuildingUIManager {

    private View mInfoPanel;
    private ActivityAppParent mActivity;
    private FavoriteViewModel mFavoriteViewModel;
    private ViewPager mViewPager;
    private ContentInfoViewModel mContentInfoViewModel;

    private TextView mInfoVersion;
    private TextView mInfoSize;
    private TextView mInfoLikes;
    private TextView tvPrice;
    private AppCompatImageView ivBack;
    private AppCompatImageView ivLike;

    private JsonItemContent mItem;
    private TextView mTitle;
    private TextView mTextViewDescription;
    /**
     * Last value pushed by the favorite live data; the like click reads it so that a repeated tap
     * sends no second like.
     */
    private boolean mLiked = false;

    public ActivityBuildingUIManager(ActivityBuilding activity, JsonItemContent item,
                                     FavoriteViewModel favoriteViewModel,
                                     ContentStateViewModel contentStateViewModel) {
        mItem = item;
        mActivity = activity;
        // Returning here leaves every view field null, so setImageView and setLikesCount fall
        // through their null checks later.
        if (mItem == null || mActivity == null) {
            return;
        }
        mTitle = mActivity.findViewById(R.id.tvTitle);
        mTextViewDescription = mActivity.findViewById(R.id.textViewDescription);
        mInfoPanel = mActivity.findViewById(R.id.infoPanel);
        mViewPager = mActivity.findViewById(R.id.viewPager);

        if (mInfoPanel != null) {
            mInfoLikes = mInfoPanel.findViewById(R.id.tvLikes);
            mInfoVersion = mInfoPanel.findViewById(R.id.tvVersion);
            mInfoSize = mInfoPanel.findViewById(R.id.tvSize);
        }
        // Runs after the info panel lookup so that mInfoLikes is already set when the likes
        // observer fires.
        initLikesModel();

        if (mInfoSize != null) {
            mInfoSize.setText(StringUtil.sizeToString(mItem.getSize()));
        }
        if (mInfoVersion != null) {
            mInfoVersion.setText(StringUtil.versionToString(mItem.getVersion()));
        }

        ivLike = mActivity.findViewById(R.id.icLike);
        if (ivLike != null) {
            ivLike.setOnClickListener(v -> {
                // The favorite model is assigned after this listener is installed; the guard
                // returns while it is still null.
                if (mFavoriteViewModel == null) return;
                mFavoriteViewModel.setLikedLiveData();
                // a like is only sent once per item
                if (!mLiked && !mFavoriteViewModel.isAlreadyLiked()) {
                    mContentInfoViewModel.sendLike();
                }
                // The count is refreshed on every tap, whether or not a like was sent; the new
                // value arrives through setLikesCount.
                mContentInfoViewModel.updateLikesCount();
            });
        }
        ivBack = mActivity.findViewById(R.id.icBack);
        if (ivBack != null) {
            ivBack.setOnClickListener(v -> mActivity.onBackPressed());
        }

        tvPrice = mActivity.findViewById(R.id.tvPrice);
        if (tvPrice != null) {
            // A price of zero or less leaves the text from the layout untouched.
            if (mItem.getPrice() > 0) {
                tvPrice.setText(String.valueOf(mItem.getPrice()));
            }
            if (mTitle != null) {
                mTitle.setText(mItem.getName());
            }
        }
        // a bare file name is resolved relative to the item's descriptions folder
        if (!mItem.getDesc_link().contains("/descriptions/")) {
            // For example, id "Maps" and link "a.txt" give "/maps/descriptions/a.txt"; only the id
            // is lower-cased.
            String descriptionUrl = "/" + mItem.getId().toLowerCase() + "/descriptions/"
                    + mItem.getDesc_link();
            FirebaseStorageManager.requestDataDescription(this::setContentDescription, descriptionUrl);
        } else {
            FirebaseStorageManager.requestDataDescription(this::setContentDescription, mItem.getDesc_link());
        }
        mFavoriteViewModel = favoriteViewModel;
        // The subscription is tied to the activity's lifecycle, and each pushed value goes to
        // setLiked.
        mFavoriteViewModel.getLikedLiveData().observe(activity, this::setLiked);
        setImageView(mActivity, mActivity.getResources().getConfiguration().orientation);
    }

    private void setLiked(Boolean b) {
        mLiked = b;
        if (ivLike == null) return;
        if (b) {
            ivLike.setImageResource(R.drawable.rs_ic_like_on);
        } else {
            ivLike.setImageResource(R.drawable.rs_ic_like_off);
        }
    }

    public void initLikesModel() {
        if (mActivity != null && !(mActivity.isFinishing() && mItem == null)) {
            mContentInfoViewModel = ContentInfoViewModel.get(mActivity, mItem.getName());
            mContentInfoViewModel.getLikes().observe(mActivity, this::setLikesCount);
        }
    }

    private void setContentDescription(String str) {
        if (mTextViewDescription == null) return;
        // An empty result hides the description view instead of leaving a blank block.
        if (!str.isEmpty()) {
            mTextViewDescription.setText(str);
        } else {
            mTextViewDescription.setVisibility(View.GONE);
        }
    }

    public void setImageView(Activity activity, int orientation) {
        if (mViewPager == null || mItem == null) return;
        String images = mItem.getImageLink();
        if (images == null) return;
        // "hot" items keep their images under the real category
        if (mItem.getImageLink().contains("hot")) {
            // Every "hot" folder is replaced. For example, "maps/hot/a.png" in category "Maps"
            // becomes "maps/maps/a.png".
            images = ContentHelper.replaceHotFolder(images, mItem);
        }
        // The link string holds several image paths separated by commas, and each one becomes a
        // page in the same order.
        String[] stringImage = StringUtil.splitStringComma(images);
        ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(Arrays.asList(stringImage));
        adapter.setOrientation(orientation);
        adapter.setViewPager(mViewPager);
        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        // Passing true makes the tabs refresh when the adapter's data changes.
        tabLayout.setupWithViewPager(mViewPager, true);
    }

    public void setLikesCount(Integer integer) {
        if (mInfoLikes != null) {
            mInfoLikes.setText(StringUtil.likesToString(integer));
        }
    }
}
