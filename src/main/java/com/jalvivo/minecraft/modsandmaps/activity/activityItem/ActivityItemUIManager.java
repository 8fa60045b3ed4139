/*
 * Fills in the item detail screen from one JsonItemContent. The constructor looks up views on the
 * ActivityItem, shows size and version, wires the like button, requests the description text from
 * Firebase Storage and builds the image pager. The likes count comes from a ContentInfoViewModel
 * observed with the activity as lifecycle owner, and the content state LiveData drives info panel
 * visibility. The like flag set by setLiked is read by the click handler to decide whether a like
 * is sent. The description arrives later through setContentDescription, which formats it one way
 * for servers, another for seeds and a third for other items.
 */
package com.jalvivo.minecraft.modsandmaps.activity.activityItem;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.util.ContentHelper;
import com.jalvivo.minecraft.modsandmaps.adapter.ImageViewPagerAdapter;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseStorageManager;
import com.jalvivo.minecraft.modsandmaps.util.StringUtil;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ContentInfoViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ContentStateViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.FavoriteViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

public class ActivityItemUIManager {
    /**
     * Last value passed to setLiked; the click handler uses it to avoid sending a second like and
     * to tell the activity the toggled state.
     */
    private boolean mLiked = false;

    private JsonItemContent mItem;
    private ActivityItem mActivity;
    private ContentInfoViewModel mContentInfoViewModel;
    private ContentStateViewModel mContentStatusViewModel;
    private FavoriteViewModel mFavoriteViewModel;
    private AppCompatImageView mIcLike;

    private TextView mTextViewDescription;
    private TextView mTextViewDescriptionMore;
    private View mInfoPanel;
    private TextView mInfoVersion;
    private TextView mInfoSize;
    private TextView mInfoLikes;
    private ImageView mLikeBtn;
    private ImageView mReportBtn;
    private ViewPager mViewPager;

    /**
     * The item and activity are stored before the null check so other methods can see them; if
     * either is null, no views or view models are set up, and the null-guarded methods below then
     * do nothing.
     */
    public ActivityItemUIManager(ActivityItem activity, JsonItemContent item, FavoriteViewModel favoriteViewModel, ContentStateViewModel viewModel) {
        mItem = item;
        mActivity = activity;
        if (mItem == null || mActivity == null) return;

        mTextViewDescription = activity.findViewById(R.id.textViewDescription);
        mInfoPanel = mActivity.findViewById(R.id.infoPanel);
        mIcLike = mActivity.findViewById(R.id.icLike);
        mLikeBtn = mActivity.findViewById(R.id.icBackLike);
        mViewPager = mActivity.findViewById(R.id.viewPager);

        // The info fields live inside the info panel, so they stay null when the panel is absent;
        // each setText below checks for that.
        if (mInfoPanel != null) {
            mInfoLikes = mInfoPanel.findViewById(R.id.tvLikes);
            mInfoVersion = mInfoPanel.findViewById(R.id.tvVersion);
            mInfoSize = mInfoPanel.findViewById(R.id.tvSize);
        }
        // Runs before the favorite and state view models are assigned; it needs only the activity
        // and the item name.
        initLikesModel();

        // Size and version text are formatted by StringUtil.
        if (mInfoSize != null) mInfoSize.setText(StringUtil.sizeToString(mItem.getSize()));
        if (mInfoVersion != null) mInfoVersion.setText(StringUtil.versionToString(mItem.getVersion()));
        if (mLikeBtn != null) {
            // Toggle like state; a like is sent only once per item
            mLikeBtn.setOnClickListener(view -> {
                // Guards against a null FavoriteViewModel passed to the constructor; the field is
                // assigned later in the constructor but is read only at click time.
                if (mFavoriteViewModel == null) return;
                mFavoriteViewModel.setLikedLiveData();
                if (mContentInfoViewModel != null) {
                    // A like goes through the ContentInfoViewModel only when neither the local
                    // flag nor the favorite model marks the item as liked, so repeated taps do not
                    // send twice; the count is refreshed either way.
                    if (!mLiked && !mFavoriteViewModel.isAlreadyLiked()){
                        mContentInfoViewModel.sendLike();
                    }
                    mContentInfoViewModel.updateLikesCount();
                }
                // Skipped while the activity is finishing, so no view update lands on a closing
                // screen.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.updateLikes(!mLiked);
                }
            });
        }

        //description
        if (!mItem.getDesc_link().contains("/descriptions/")) {
            // A bare file name becomes a path under the item's id folder, e.g. id "Maps" with
            // desc_link "castle.txt" gives "/maps/descriptions/castle.txt".
            if (!mItem.getId().equals("Hot")){
                FirebaseStorageManager.requestDataDescription(this::setContentDescription, "/" + mItem.getId().toLowerCase() + "/descriptions/" + mItem.getDesc_link());
            } else {
                // Items with id "Hot" are looked up in their category folder instead, so category
                // "Mods" gives "/mods/descriptions/castle.txt".
                FirebaseStorageManager.requestDataDescription(this::setContentDescription, "/" + mItem.getCategory().toLowerCase() + "/descriptions/" + mItem.getDesc_link());
            }
        } else {
            // A link that already contains "/descriptions/" is used as it is.
            FirebaseStorageManager.requestDataDescription(this::setContentDescription, mItem.getDesc_link());
        }

        mFavoriteViewModel = favoriteViewModel;
        mContentStatusViewModel = viewModel;
        // Observing with the activity as owner ties updates to its lifecycle; each new state is
        // passed to updateState.
        mContentStatusViewModel.getContentState().observe(mActivity, this::updateState);
        // Passes the current screen orientation on to the pager adapter.
        setImageView(mActivity, mActivity.getResources().getConfiguration().orientation);
    }
    /**
     * Downloading hides the info panel; Prebuyed, Predownload and Downloaded show it; any other
     * state leaves it as it is.
     */
    public void updateState(ContentStateViewModel.ContentState value) {
        if (value == ContentStateViewModel.ContentState.Prebuyed) {
            setVisibleInfoPanel(true);
        } else if(value == ContentStateViewModel.ContentState.Predownload) {
            setVisibleInfoPanel(true);
        } else if(value == ContentStateViewModel.ContentState.Downloaded) {
            setVisibleInfoPanel(true);
        } else if(value == ContentStateViewModel.ContentState.Downloading) {
            setVisibleInfoPanel(false);
        }
    }
    public void initLikesModel() {
        if (mActivity == null) return;
        if (mActivity.isFinishing() && mItem == null) return;

        // Gets the view model keyed by the item name and observes its likes LiveData, so each new
        // count reaches setLikesCount.
        mContentInfoViewModel = ContentInfoViewModel.get(mActivity, mItem.getName());
        mContentInfoViewModel.getLikes().observe(mActivity, this::setLikesCount);
    }

    public void setVisibleInfoPanel(boolean visibility) {
    }

    public void setVisibleDescriptionMore(boolean visibility) {
        if (mTextViewDescriptionMore != null) mTextViewDescriptionMore.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
    /**
     * Callback for the Firebase Storage description request; it returns early when the screen has
     * no description view and picks the format by item id.
     */
    private void setContentDescription(String contentDescription) {
        if (mTextViewDescription == null) return;
        if (mItem != null) {
            switch (mItem.getId()) {
                case "Servers":
                    StringBuilder serverDescription = new StringBuilder();
                    // Servers get address and port from the raw JSON, then the version in
                    // brackets, then the cleaned description; optString yields an empty string for
                    // a missing key.
                    serverDescription.append(mActivity.getString(R.string.server_address)).append(" ").append(mItem.getJsonObject().optString("address")).append("\n\n")
                            .append(mActivity.getString(R.string.server_port)).append(" ").append(mItem.getJsonObject().optString("port")).append("\n\n")
                            .append(mActivity.getString(R.string.version)).append(" [").append(mItem.getVersion()).append("]\n\n")
                            .append(StringUtil.replaseJsonString(contentDescription));
                    mTextViewDescription.setText(serverDescription);
                    break;

                case "Seeds":
                    StringBuilder seedsDescription = new StringBuilder();
                    // Seeds get a heading, the bracketed version, the seed id and then the cleaned
                    // description, each separated by a blank line.
                    seedsDescription.append(mActivity.getString(R.string.description)).append("\n\n")
                            .append("[").append(mItem.getVersion()).append("]").append("\n\n")
                            .append(mItem.getJsonObject().optString("seed_id")).append("\n\n")
                            .append(StringUtil.replaseJsonString(contentDescription));

                    mTextViewDescription.setText(seedsDescription);
                    break;

                default:
                    StringBuilder itemDescription = new StringBuilder();

                    // The default case adds the description and the bracketed version only when
                    // each is non-empty, e.g. an empty description with version "1.2" gives
                    // "\n\n[1.2]".
                    if (!contentDescription.isEmpty()) {
                        itemDescription.append(StringUtil.replaseJsonString(contentDescription));
                    }

                    if (!mItem.getVersion().isEmpty()) {
                        itemDescription.append("\n\n[").append(mItem.getVersion()).append("]");
                    }

                    // If both parts are empty the view is hidden; with text it is made visible
                    // explicitly only for paid items and otherwise keeps its current visibility.
                    if (!itemDescription.toString().isEmpty()) {
                        mTextViewDescription.setText(itemDescription.toString());
                        if (mItem.isPaid()) mTextViewDescription.setVisibility(View.VISIBLE);
                    } else {
                        mTextViewDescription.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the pager from the comma-separated image links, swapping hot folders first, and hooks
     * the tab layout to the pager as its page indicator.
     */
    public void setImageView(Activity activity, int orientation) {
        if (mViewPager == null || mItem == null) return;
        String raw = mItem.getImageLink();
        if (raw == null) return;

        if (mItem.getImageLink().contains("hot")) {
            // Swaps every "hot" folder segment, e.g. "hot/a.png,hot/b.png" with category "Mods" gives
            // "mods/a.png,mods/b.png".
            raw = ContentHelper.replaceHotFolder(raw, mItem);
        }
        // Each comma-separated entry becomes one page, e.g. "a.png,b.png" gives two pages.
        String[] array = StringUtil.splitStringComma(raw);
        ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(Arrays.asList(array));
        adapter.setOrientation(orientation);
        adapter.setViewPager(mViewPager);

        TabLayout tabIndicator = activity.findViewById(R.id.tab_layout);
        // Passing true for autoRefresh makes the tabs rebuild whenever the pager's adapter or its
        // data changes.
        tabIndicator.setupWithViewPager(mViewPager, true);
    }

    /**
     * Stores the flag first, then tints the heart icon red when liked and white otherwise.
     */
    public void setLiked(Boolean liked)  {
        mLiked = liked;
        if (mLikeBtn == null) return;
        if (liked) {
            int color = ContextCompat.getColor(mActivity, R.color.rs_main_red);
            mIcLike.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            int color = ContextCompat.getColor(mActivity, R.color.white);
            mIcLike.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Formatting is left to StringUtil; nothing happens if the screen has no likes view.
     */
    public void setLikesCount(Integer countLikes) {
        if (mInfoLikes != null) mInfoLikes.setText(StringUtil.likesToString(countLikes));
    }
}
