/*
 * Hosts a tab layout and view pager whose tabs are fragments supplied by an activity-scoped
 * ItemsViewModel. onCreateView splits the "FRAGMENT_JSON" argument into data and an optional
 * filter, builds the adapter over mTabs, and ties download progress and badge removal to the view
 * lifecycle. The tab-list and version-list LiveData are fetched there but observed only in
 * onResume, with the fragment as owner, and detached again in onDestroyView. onTabsReady filters
 * tabs by title, may put a backups tab first, and then shows either the pager or a "nothing found"
 * text.
 */
package com.jalvivo.minecraft.modsandmaps.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.annimon.stream.Stream;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterTabLayout;
import com.jalvivo.minecraft.modsandmaps.buildings.WorldsBackupFragment;
import com.jalvivo.minecraft.modsandmaps.events.DownloadFirebaseEvent;
import com.jalvivo.minecraft.modsandmaps.ui.ToolbarUtil;
import com.jalvivo.minecraft.modsandmaps.util.FragmentUtil;
import com.jalvivo.minecraft.modsandmaps.viewmodel.ItemsViewModel;

import java.util.ArrayList;
import java.util.List;

public class FragmentViewPager extends FragmentAbstract {
    private static final String TAG = FragmentViewPager.class.getSimpleName();
    private static final int LAYOUT = R.layout.fragment_view_pager;
    private List<FragmentAbstract> mTabs = new ArrayList<>();
    private final List<String> mVersionList = new ArrayList<>();
    private ContentLoadingProgressBar progressBar;
    private TextView mTextViewLoading;
    private String mFragmentData = "";
    private String mFragmentDataFilter = "";
    private String mFragmentTranslateTitle = "";
    private ItemsViewModel viewModel;
    private AdapterTabLayout mAdapterTabLayout;
    int mColumn = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Because the instance is retained across configuration changes, fields such as mTabs
        // outlive the view, which is why onCreateView clears them.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        if (getArguments() != null) {
            mFragmentData = getArguments().getString("FRAGMENT_JSON");
            // "x::y" yields data "x" and filter "y"; only the first two pieces are used, so
            // "a::b::c" keeps "a" and "b".
            if (mFragmentData.contains("::")) {
                mFragmentDataFilter = mFragmentData.split("::")[1];
                mFragmentData = mFragmentData.split("::")[0];
            }
            mFragmentTranslateTitle = getArguments().getString("FRAGMENT_NAME");
            // No default is given, so a missing key yields 0 columns.
            mColumn = getArguments().getInt("FRAGMENT_COLUMN");
        }

        final View root = inflater.inflate(LAYOUT, container, false);
        mTabs.clear();
        mVersionList.clear();
        mTextViewLoading = root.findViewById(R.id.textViewLoading);
        progressBar = root.findViewById(R.id.progressBar);
        // Starts from an empty child back stack each time the view is built.
        FragmentUtil.onClearBackStack(getChildFragmentManager());

        mAdapterTabLayout = new AdapterTabLayout(getChildFragmentManager(),
                root.findViewById(R.id.view_pager),
                root.findViewById(R.id.tab_layout),
                mTabs);
        // Activity scope: mFragmentData reaches the factory only if the activity has no
        // ItemsViewModel yet.
        viewModel = new ViewModelProvider(requireActivity(), new ItemsViewModel.ItemsViewModelFactory(requireActivity().getApplication(), mFragmentData))
                .get(ItemsViewModel.class);
        viewModel.setSettings();
        viewModel.getEventLiveData().observe(getViewLifecycleOwner(),this::onDownloadEvent);
        liveDataFragment = viewModel.getListFragmentLiveData(mColumn);
        // Each isRead value is passed to the adapter to clear the matching tab badges.
        viewModel.isRead.observe(getViewLifecycleOwner(),s-> mAdapterTabLayout.removeBadges(s));
        listLiveData = viewModel.getVersionListLiveData();
        return root;
    }

    public void onDownloadEvent(DownloadFirebaseEvent event){
        Log.d(TAG, "onDownloadEvent " + event.type);
        // Only type 0 events update the bar, switching it from indeterminate to a set progress
        // value.
        if (event.type == 0) {
            if (progressBar != null) {
                Log.d(TAG, String.valueOf(event.progress));
                progressBar.setIndeterminate(false);
                progressBar.setProgress(event.progress);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setActionBarTitle(mFragmentTranslateTitle);
        }
    }

    public void initVersions(List<String> list){
        // A null or empty list is ignored, so the previous versions stay. Otherwise the versions
        // are replaced and the options menu is rebuilt.
        if (list == null || list.isEmpty()) { return; }
        mVersionList.clear();
        mVersionList.addAll(list);
        getActivity().invalidateOptionsMenu();
    }

    LiveData<List<String>> listLiveData;
    LiveData<List<FragmentAbstract>> liveDataFragment;
    @Override
    public void onResume() {
        // The hasObservers checks keep repeated onResume calls from adding duplicate observers.
        // The owner is the fragment, not its view, so onDestroyView must remove these observers
        // itself.
        if (!liveDataFragment.hasObservers()) liveDataFragment.observe(this, this::onTabsReady);
        if(!listLiveData.hasObservers()) listLiveData.observe(this, this::initVersions);
        super.onResume();
        ToolbarUtil.setCoinsSubtitle((AppCompatActivity) requireActivity());
        setActionBarTitle(mFragmentTranslateTitle);
    }

    @Override
    public void onDestroyView() {
        listLiveData.removeObservers(this);
        liveDataFragment.removeObservers(this);
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // Empties the adapter so it no longer holds the tab fragments of the destroyed view.
        mTabs.clear();
        mAdapterTabLayout.setAdapterList(mTabs);
    }

    public void onTabsReady (List<FragmentAbstract> fragmentList){
        if (mTextViewLoading == null || mAdapterTabLayout == null || progressBar == null) { return; }
        // The match ignores case, so the filter "skins" keeps a tab titled "Skins". An empty
        // filter keeps every non-null tab.
        mTabs = Stream.of(fragmentList).filter(fragmentAbstract -> fragmentAbstract != null && (mFragmentDataFilter.isEmpty() || mFragmentDataFilter.toLowerCase().equals(fragmentAbstract.getFragmentTitle().toLowerCase()))).toList();
        // The backups tab goes first when the data contains "buildings" and there is no filter, or
        // when the filter is exactly "#BackupBuildings"; unlike the title match, this comparison
        // is case-sensitive.
        if ((mFragmentData.contains("buildings") && mFragmentDataFilter.isEmpty()) || mFragmentDataFilter.equals("#BackupBuildings")) {
            mTabs.add(0, new WorldsBackupFragment());
        }
        mAdapterTabLayout.setAdapterList(mTabs);
        // This checks the filtered list, so a filter that matches no tab shows the "nothing found"
        // text.
        if (mTabs.size() > 0) {
            mTextViewLoading.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Reopens the tab index kept in the shared ViewModel.
            mAdapterTabLayout.setItem(viewModel.getCurrentTab());
        } else {
            mTextViewLoading.setVisibility(View.VISIBLE);
            mTextViewLoading.setText(R.string.nothin_found);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
