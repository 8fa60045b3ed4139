/*
 * Binds a list of FragmentAbstract pages to a CustomViewPager and its TabLayout in the
 * constructor, so creating the adapter wires both views. The list is copied on construction and in
 * setAdapterList, so later edits to the caller's list reach the pager only through another
 * setAdapterList call. getItemPosition keeps pages whose fragment is still listed and has the
 * pager drop the rest.
 */
package com.jalvivo.minecraft.modsandmaps.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentAbstract;
import com.jalvivo.minecraft.modsandmaps.ui.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of tab fragments in a view pager, with a tab per page titled by the fragment's title.
 * setAdapterList swaps in a new list; pages whose fragment is no longer in it are rebuilt.
 */
public class AdapterTabLayout extends FragmentStatePagerAdapter {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final CustomViewPager mViewPager;
    private final TabLayout mTabLayout;
    private List<FragmentAbstract> mTabs;

    public AdapterTabLayout(FragmentManager fragmentManager, CustomViewPager viewPager, TabLayout tabLayout, List<FragmentAbstract> tabs) {
        // Only the visible page is moved to resumed; neighbouring pages the pager keeps stay
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager = viewPager;
        mTabLayout = tabLayout;
        mTabs = new ArrayList<>(tabs);
        mViewPager.setAdapter(this);
        // Runs after setAdapter, so the tabs are built from this adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public static AdapterTabLayout init(FragmentManager fragmentManager, CustomViewPager viewPager, TabLayout tabLayout, List<FragmentAbstract> tabs) {
        return new AdapterTabLayout(fragmentManager, viewPager, tabLayout, tabs);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Hands the pager the stored instance rather than a new one, so pages are the caller's
        // fragment objects.
        return mTabs.get(position);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getFragmentTitle();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mTabs.indexOf(object);
        // Example: after [A, B, C] is swapped for [A, C], C's page moves to position 1, while B
        // gets POSITION_NONE and is removed.
        return index < 0 ? POSITION_NONE : index;
    }

    public void setAdapterList(List<FragmentAbstract> tabs) {
        mTabs = new ArrayList<>(tabs);
        notifyDataSetChanged();
    }

    public void setItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * This overload with no arguments returns the pager's current page, not the position of a
     * fragment.
     */
    public int getItemPosition() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Drops the badge of every tab titled title, ignoring case.
     */
    public void removeBadges(String title) {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // Tabs that are null or have no text are skipped.
            if (tab != null && tab.getText() != null && tab.getText().toString().equalsIgnoreCase(title))
                tab.removeBadge();
        }
    }

    public void registerOnPageChangeListener(OnPageChangeListener listener) {
        // Each call adds another listener; nothing here ever removes one.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }
}
