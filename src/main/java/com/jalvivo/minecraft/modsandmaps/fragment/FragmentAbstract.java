package com.jalvivo.minecraft.modsandmaps.fragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;

import java.util.List;

/**
 * Base of the app's tab and screen fragments: a title used to match tabs, and an item list that
 * only list fragments take.
 */
public abstract class FragmentAbstract extends Fragment {
    private String mFragmentTitle = "";

    public String getFragmentTitle() {
        return mFragmentTitle;
    }

    public void setFragmentTitle(String title) {
        mFragmentTitle = title;
    }

    public String getTitle() {
        return mFragmentTitle;
    }

    public void setList(List<JsonItemContent> itemList) {
    }

    protected void setActionBarTitle(String title) {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) actionBar.setTitle(title);
        }
    }
}
