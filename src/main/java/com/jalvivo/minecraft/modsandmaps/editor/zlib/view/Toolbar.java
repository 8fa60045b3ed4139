/*
 * Custom RelativeLayout that inflates a fixed toolbar layout into itself and exposes a title plus
 * a left and a right LinearLayout slot. Every constructor routes through init, which has to finish
 * before any other method runs, because the setters and the add and clear helpers use the views it
 * looks up. Left-side views are inserted at index 0, so each new one lands before earlier ones,
 * while right-side views are appended. The add-by-resource and add-button helpers build a view and
 * then call the add-by-view methods, so placement is decided in one place.
 */
package com.jalvivo.minecraft.modsandmaps.editor.zlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.utils.DrawableUtils;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.utils.Utils;

public class Toolbar extends RelativeLayout {
    private RelativeLayout rlRoot;
    private LinearLayout llToolbarLeftContainer;
    private LinearLayout llToolbarRightContainer;

    private TextView tvToolbarTitle;

    public Toolbar(Context context) {
        super(context);
        init(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    //region INIT

    protected void init(Context context, AttributeSet attrs) {
        //Inflate Layout to Toolbar
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated content to the toolbar itself; with a
        // root given, inflate returns that root, so view is this Toolbar.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.view_creator_zlib_view_toolbar, this);

        // rlRoot is the inflated inner layout; the child lookups below search under it and
        // setBackground paints it.
        rlRoot = (RelativeLayout) view.findViewById(R.id.rlToolbar);

        //Get views
        llToolbarLeftContainer = (LinearLayout) rlRoot.findViewById(R.id.llToolbarLeftContainer);
        llToolbarRightContainer = (LinearLayout) rlRoot.findViewById(R.id.llToolbarRightContainer);

        tvToolbarTitle = (TextView) rlRoot.findViewById(R.id.tvToolbarTitle);

        // Placeholder text shown until setTitle is called.
        tvToolbarTitle.setText("Title");

        //Translate attrs
        if (attrs != null) {
            // Attributes are read only when the view comes from XML; the one-argument constructor
            // passes null and skips this block.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AppAttr);

            initTexts(array);
            initButtons(context, array);

            // The TypedArray is recycled after both helpers have read it, so neither may keep a
            // reference to it.
            array.recycle();
        }
    }


    private void initTexts(TypedArray array) {
    }

    private void initButtons(Context context, TypedArray array) {
    }

    //endregion

    //region METHODS

    public void setTitle(String title) {
        tvToolbarTitle.setText(title);
    }

    /**
     * Overload taking a string resource id; the TextView resolves it against the current
     * resources.
     */
    public void setTitle(int resid) {
        tvToolbarTitle.setText(resid);
    }


    public void addViewToLeftContainer(View v) {
        // Index 0 prepends: adding A and then B gives the child order B, A.
        llToolbarLeftContainer.addView(v, 0);
    }

    public void addViewToRightContainer(View v) {
        // Appends, so right-side views keep the order in which they were added.
        llToolbarRightContainer.addView(v);
    }


    public View addViewToLeftContainer(int resLayout) {
        // Builds the view from resLayout against the left container, then adds it through
        // addViewToLeftContainer so it is prepended like any other left view; the view is returned
        // so callers can attach listeners.
        View v = Utils.viewCreate(getContext(), resLayout, llToolbarLeftContainer, false);
        addViewToLeftContainer(v);
        return v;
    }

    public View addViewToRightContainer(int resLayout) {
        View v = Utils.viewCreate(getContext(), resLayout, llToolbarRightContainer, false);
        addViewToRightContainer(v);
        return v;
    }


    public View addButtonToLeftContainer(int resImage) {
        // Each button is a new instance of the shared button layout; only the drawable set on its
        // ImageView differs between calls.
        View v = Utils.viewCreate(getContext(), R.layout.view_creator_zlib_toolbar_button, llToolbarLeftContainer, false);
        ImageView ivToolbarButton = (ImageView) v.findViewById(R.id.ivToolbarButton);
        ivToolbarButton.setImageResource(resImage);

        addViewToLeftContainer(v);
        return v;
    }

    public View addButtonToRightContainer(int resImage) {
        View v = Utils.viewCreate(getContext(), R.layout.view_creator_zlib_toolbar_button, llToolbarRightContainer, false);
        ImageView ivToolbarButton = (ImageView) v.findViewById(R.id.ivToolbarButton);
        ivToolbarButton.setImageResource(resImage);

        addViewToRightContainer(v);
        return v;
    }


    /**
     * Clears both sides; the title text is left unchanged.
     */
    public void clearViews() {
        clearLeftViews();
        clearRightViews();
    }

    public void clearLeftViews() {
        llToolbarLeftContainer.removeAllViews();
    }

    public void clearRightViews() {
        llToolbarRightContainer.removeAllViews();
    }


    public void setNoBackground() {
    }

    public void setBackground(int resDrawable) {
        // The background is applied to rlRoot, the inflated inner layout, not to this Toolbar
        // itself.
        DrawableUtils.setViewBackgroundDrawable(rlRoot, getResources(), resDrawable);
    }

    //endregion
}
