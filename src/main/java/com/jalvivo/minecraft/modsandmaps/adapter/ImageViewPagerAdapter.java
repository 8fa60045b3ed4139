/*
 * Builds one slide view per link on demand, adds it to the pager's container and returns the view
 * itself as the page key. isViewFromObject and destroyItem both rely on that key. The scale type
 * comes from the orientation stored when a slide is built, so the owner sets the orientation
 * before pages are created.
 */
package com.jalvivo.minecraft.modsandmaps.adapter;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadManager;

import java.util.List;

/**
 * One page per image link (image_view_slider_layout). In landscape the whole image is shown; in
 * portrait it is cropped to fill the page.
 */
public class ImageViewPagerAdapter extends PagerAdapter {

    private final List<String> mImageLinks;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    public ImageViewPagerAdapter(List<String> imageLinks) {
        mImageLinks = imageLinks;
    }

    /**
     * Affects only slides built afterwards; existing slides keep their scale type until the pager
     * rebuilds them.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setViewPager(ViewPager viewPager) {
        viewPager.setAdapter(this);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_view_slider_layout, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        if (imageView != null) {
            imageView.setScaleType(mOrientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            // Loading is handed to DownloadManager with the slide's context. A layout without
            // imageView yields an empty slide.
            DownloadManager.onLoadImageActivityItem(container.getContext(), mImageLinks.get(position), imageView);
        }
        // The page has to be added to the container here, because the pager does not add it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mImageLinks.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the inflated view itself as the key.
        return view == object;
    }
}
