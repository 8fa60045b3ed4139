/*
 * Builds the main menu screen: two horizontal menu lists, a vertical compilations list, a grid of
 * related content, plus search, balance and settings controls. Three view models come from this
 * fragment's ViewModelProvider. Compilation and content lists arrive through LiveData observers
 * that call onUpdateCompilations and onUpdateRelated, and the coin balance arrives from
 * PurchaseManager. onUpdateCompilations may insert a holiday entry right after the "new.json"
 * entry before handing the list to its adapter. The ivBusy spinner runs from creation until the
 * first related-content update hides it.
 */
package com.jalvivo.minecraft.modsandmaps.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.annimon.stream.Stream;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityMain;
import com.jalvivo.minecraft.modsandmaps.activity.ActivitySearch;
import com.jalvivo.minecraft.modsandmaps.activity.ActivitySettings;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterCompilations;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterContentNativeAd;
import com.jalvivo.minecraft.modsandmaps.adapter.FlexboxItemDecoration;
import com.jalvivo.minecraft.modsandmaps.adapter.MenuAdapter;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.manager.HolidayManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.model.Compilation;
import com.jalvivo.minecraft.modsandmaps.util.RecyclerViewManager;
import com.jalvivo.minecraft.modsandmaps.util.ScreenSize;
import com.jalvivo.minecraft.modsandmaps.viewmodel.CompilationViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.MainContentViewModel;
import com.jalvivo.minecraft.modsandmaps.viewmodel.MenuViewModel;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.safedk.android.utils.Logger;

import java.util.List;

public class FragmentMenu extends FragmentAbstract {
    private final String TAG = "FragmentMenu";
    RecyclerView rvMainMenu, rvSubMenu, rvCompilations;
    ImageView ivSearch, ivBusy;
    EditText etSearch;
    MenuAdapter adapterMainMenu, adapterSubMenu;
    RecyclerViewManager rvRelated;
    AdapterCompilations adapterCompilations;
    AdapterContentNativeAd adapterRelated;
    /**
     * Upper bound on related items shown; onUpdateRelated keeps only the first 16 of a longer
     * list.
     */
    final int RELATED_COUNT_DEFAULT = 16;
    MenuViewModel menuViewModel;
    CompilationViewModel compilationViewModel;
    MainContentViewModel contentViewModel;
    public static FragmentMenu getInstance() {
        return new FragmentMenu();
    }
    // Balance display
    TextView tvBalance;
    ConstraintLayout layoutBalance;
    ImageButton btnSettings;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rs_fragment_menu, container, false);


        rvMainMenu = view.findViewById(R.id.rvMainMenu);
        adapterMainMenu = new MenuAdapter(false);

        rvSubMenu = view.findViewById(R.id.rvSubMenu);
        adapterSubMenu = new MenuAdapter(true);

        rvRelated = view.findViewById(R.id.rvRelated);
        // The adapter gets this column count, and the grid layout manager is given the same
        // computation at creation and on every related update, so both agree on the number of
        // columns.
        int columnCount = ScreenSize.getColumnSize(Config.ITEM_COLUMNS, requireContext());

        adapterRelated = new AdapterContentNativeAd(this, columnCount);

        rvCompilations = view.findViewById(R.id.rvCompilations);
        ivSearch = view.findViewById(R.id.ivSearch);
        etSearch = view.findViewById(R.id.etSearch);

        // Initialize the balance TextView
        tvBalance = view.findViewById(R.id.tvBalance);
        layoutBalance = view.findViewById(R.id.layoutBalance);
        // Set click listener for balance layout
        if (layoutBalance != null) {
            // The shop switch happens only when the host is ActivityMain; in any other host the
            // tap does nothing.
            layoutBalance.setOnClickListener(v -> {
                // Switch to shop fragment in MainActivity
                if (getActivity() instanceof ActivityMain) {
                    ((ActivityMain) getActivity()).switchToShop();
                }
            });
        }
        btnSettings = view.findViewById(R.id.btnSettings);

        // Settings button click listener
        if (btnSettings != null) {
            btnSettings.setOnClickListener(v -> {
                // Goes through the static helper at the end of this class, which logs and ignores
                // a null intent before calling startActivity.
                safedk_FragmentMenu_startActivity_b7c62640ba8b0f055ef92ead65ea052f(this, new Intent(requireActivity(), ActivitySettings.class));
            });
        }

        // The owner is this fragment, so these view models are tied to the fragment's
        // ViewModelStore rather than the activity's. The factory supplies the Application to
        // AndroidViewModel subclasses.
        menuViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(MenuViewModel.class);
        compilationViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(CompilationViewModel.class);
        contentViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(MainContentViewModel.class);

        this.adapterCompilations = new AdapterCompilations(requireActivity(), compilationViewModel);

        // The Runnable fills each menu synchronously from menuViewModel, but only after
        // setupRecyclerView has found a non-null RecyclerView and given it a layout manager.
        setupRecyclerView(rvMainMenu, adapterMainMenu, R.dimen.menu_item_spacing, () -> adapterMainMenu.setItemList(menuViewModel.getMainMenu(requireActivity())));
        setupRecyclerView(rvSubMenu, adapterSubMenu, R.dimen.submenu_item_spacing, () -> adapterSubMenu.setItemList(menuViewModel.getSubMenu(requireActivity())));

        this.ivBusy = view.findViewById(R.id.ivBusy);
        if (ivBusy != null) {
            // Indeterminate spinner with a 24-pixel stroke, tinted with the app's green. It keeps
            // spinning until onUpdateRelated sets ivBusy to GONE.
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(ivBusy.getContext());
            circularProgressDrawable.setColorSchemeColors(getActivity().getColor(R.color.rs_main_green));
            circularProgressDrawable.setStrokeWidth(24);
            circularProgressDrawable.start();
            ivBusy.setImageDrawable(circularProgressDrawable);
        }

        if (rvRelated != null) {
            rvRelated.setLayoutManager(RecyclerViewManager.LayoutType.GRID, ScreenSize.getColumnSize(Config.ITEM_COLUMNS, requireContext()));
            rvRelated.setAdapter(adapterRelated);
            rvRelated.setHasFixedSize(false);
        }

        // Both observers use the activity as lifecycle owner, so they stay registered for as long
        // as the activity lives, not just this fragment's view.
        this.compilationViewModel.getCompilations().observe(requireActivity(), this::onUpdateCompilations);

        this.contentViewModel.getContent().observe(requireActivity(), this::onUpdateRelated);

        if (ivSearch != null) {
            ivSearch.setOnClickListener(
                    v -> {
                        Intent intent = new Intent(requireActivity(), ActivitySearch.class);
                        // The current search text, which may be empty, is passed under the
                        // "FRAGMENT_QUERY" extra; the editor action below sends the same extra.
                        intent.putExtra("FRAGMENT_QUERY", etSearch.getText().toString());
                        safedk_FragmentMenu_startActivity_b7c62640ba8b0f055ef92ead65ea052f(this, intent);
                    }
            );
        }

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed by returning true; other actions
                // return false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(requireActivity(), ActivitySearch.class);
                    intent.putExtra("FRAGMENT_QUERY", etSearch.getText().toString());
                    safedk_FragmentMenu_startActivity_b7c62640ba8b0f055ef92ead65ea052f(FragmentMenu.this, intent);
                    return true;
                }
                return false;
            }
        });

        // Observe balance changes from PurchaseManager
        PurchaseManager.getBalance().observe(requireActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer balance) {
                if (tvBalance != null) {
                    tvBalance.setText(String.valueOf(balance));
                }
            }
        });

        // Clear search focus and hide the keyboard when touching outside the search field
        LinearLayout rootLayout = view.findViewById(R.id.rootLayout);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial touch down is checked. The touch point in raw coordinates is
                // compared with the field's global visible rectangle, and only a touch outside it
                // clears focus. Returning false leaves the event to other handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (etSearch.isFocused()) {
                        Rect outRect = new Rect();
                        etSearch.getGlobalVisibleRect(outRect);

                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            etSearch.clearFocus();
                            hideKeyboard(v);
                        }
                    }
                }
                return false;
            }
        });

        return view;
    }

    /**
     * Tablets, per R.bool.isTablet, get a single non-wrapping flexbox row with space-between
     * justification and a FlexboxItemDecoration sized from spacingResId. Other devices get a
     * horizontal LinearLayoutManager with no decoration. A null RecyclerView skips everything,
     * including listUpdater.
     */
    private void setupRecyclerView(RecyclerView recyclerView, MenuAdapter adapter, int spacingResId, Runnable listUpdater) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(false);

            if (getResources().getBoolean(R.bool.isTablet)) {
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                flexboxLayoutManager.setJustifyContent(JustifyContent.SPACE_BETWEEN);
                flexboxLayoutManager.setFlexWrap(FlexWrap.NOWRAP);
                recyclerView.setLayoutManager(flexboxLayoutManager);
                int spacing = getResources().getDimensionPixelSize(spacingResId);
                recyclerView.addItemDecoration(new FlexboxItemDecoration(spacing));
            } else {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
            }
            listUpdater.run();
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The holiday entry is added only when the list has a "new.json" entry and HolidayManager
     * reports a non-empty holiday. Example: files [a, new.json, b] give index 1, so the list
     * becomes [a, new.json, holidays.json, b]. The list passed in is modified in place, so it must
     * be mutable.
     */
    void onUpdateCompilations(List<Compilation> compilations) {
        int indexOfNew = findIndexOfNewJson(compilations);

        if (indexOfNew != -1 && !HolidayManager.getHoliday().isEmpty()) {
            addHolidayCompilation(compilations, indexOfNew);
        }

        this.adapterCompilations.setItemList(compilations);
        if (this.rvCompilations != null) {
            setupRecyclerView();
        }
    }

    /**
     * Returns the first index whose file equals "new.json", or -1 when none does. Calling equals
     * on the literal means a null file field simply doesn't match.
     */
    private int findIndexOfNewJson(List<Compilation> compilations) {
        for (int i = 0; i < compilations.size(); i++) {
            if ("new.json".equals(compilations.get(i).file)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inserting at index + 1 places the entry directly after "new.json"; it is marked with
     * setHoliday(true) and named "Holidays".
     */
    private void addHolidayCompilation(List<Compilation> compilations, int index) {
        Compilation holidayCompilation = new Compilation();
        holidayCompilation.setHoliday(true);
        holidayCompilation.setFile("holidays.json");
        holidayCompilation.setName("Holidays");
        compilations.add(index + 1, holidayCompilation);
    }

    /**
     * Runs on every compilations update and replaces the adapter and layout manager each time. Its
     * caller guarantees rvCompilations is non-null.
     */
    private void setupRecyclerView() {
        this.rvCompilations.setAdapter(adapterCompilations);
        this.rvCompilations.setHasFixedSize(false);
        LinearLayoutManager spannedGridLayoutManager = new LinearLayoutManager(getContext());
        spannedGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.rvCompilations.setLayoutManager(spannedGridLayoutManager);
    }

    /**
     * A null or empty list leaves the grid as it was but still hides the spinner. Example: 40
     * items arrive and the adapter receives the first 16.
     */
    private void onUpdateRelated(List<JsonItemContent> jsonItemContents) {
        if (jsonItemContents != null && jsonItemContents.size() != 0) {
            if (this.rvRelated != null) {
                this.rvRelated.setLayoutManager(RecyclerViewManager.LayoutType.GRID, ScreenSize.getColumnSize(Config.ITEM_COLUMNS, requireContext()));
                adapterRelated.setItemList(Stream.of(jsonItemContents).limit(RELATED_COUNT_DEFAULT).toList());
                // getAdapter returns adapterRelated, set during onCreateView, so the full refresh
                // covers the newly set list.
                this.rvRelated.getAdapter().notifyDataSetChanged();
            }
        }
        if (ivBusy != null) {
            ivBusy.setVisibility(View.GONE);
        }
    }

    /**
     * Logs a debug line through the imported Logger, returns without doing anything for a null
     * intent, and otherwise calls startActivity on the given fragment.
     */
    public static void safedk_FragmentMenu_startActivity_b7c62640ba8b0f055ef92ead65ea052f(FragmentMenu p0, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvivo/minecraft/modsandmaps/fragment/FragmentMenu;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }
}
