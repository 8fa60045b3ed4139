/*
 * Builds a general-purpose dialog from chained setters that fill plain fields before showing: a
 * title, up to two buttons, three text slots, two drawables and an image loaded from the app
 * assets. onViewCreated reads those fields once and applies them to the inflated layout. Each
 * optional part is only made visible when its value is set, so its hidden state comes from the
 * layout itself. The plain fields are written to the saved state and read back in onCreate, so a
 * recreated dialog shows the same content. For that reason the setters must run before the view is
 * created.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.jalvivo.minecraft.modsandmaps.R;

public class UniversalDialogFragment extends DialogFragment {
    /**
     * No-argument constructor, which the fragment framework uses when it recreates the dialog; the
     * title then comes back from the saved state read in onCreate.
     */
    public UniversalDialogFragment(){
    }
    /**
     * The int is a string resource id for the title, applied in onViewCreated.
     */
    public UniversalDialogFragment(int title){
        titleRes= title;
    }
    /**
     * Same as the one-argument form, plus an ARGB title color that replaces the white default.
     */
    public UniversalDialogFragment(int title, int color){
        titleRes= title;
        titleColor = color;

    }

    /**
     * Drawable resource id for the bottom image; the default 0 leaves that image untouched.
     */
    public UniversalDialogFragment setImageBottomRes(int res){
    imageRes = res;
    return this;
    }
    /**
     * Drawable id for the image beside the title; when it is non-zero, both the image and the
     * title spacer are made visible.
     */
    public UniversalDialogFragment setImageTitleRes(int res){
        imageTitleRes = res;
        return this;
    }
    public UniversalDialogFragment setImageInTextGlide(String assetPath){
        imageInTextAsset ="file:///android_asset"+assetPath;
        return this;
    }

    /**
     * Selects which of the three text slots a setDescription call fills.
     */
    public enum TypeDescription {FIRST,SECOND,WARNING}
    /**
     * Resource-id form; in onViewCreated a non-zero id wins over a string set for the same slot,
     * e.g. setting both R.string.x and "abc" for FIRST shows R.string.x.
     */
    public UniversalDialogFragment setDescription(TypeDescription typeDescription, int res){

        switch (typeDescription) {
            case FIRST:
                descriptionRes = res;
                break;
            case SECOND:
                description2Res = res;
                break;
            case WARNING:
                warringRes = res;
                break;
        }
        return this;
    }


    /**
     * String form; the string is only shown when the same slot's resource id is 0.
     */
    public UniversalDialogFragment setDescription(TypeDescription typeDescription, String res){
        switch (typeDescription) {
            case FIRST:
                description = res;
                break;
            case SECOND:
                description2 = res;
                break;
            case WARNING:
                warring = res;
                break;
        }

        return this;
    }

    private View.OnClickListener button1Listener;
    /**
     * Besides handling clicks, this listener decides whether the second button is shown at all.
     */
    private View.OnClickListener button2Listener;
    private int titleRes;
    private int titleColor= Color.WHITE ;
    private int button1Res;
    private int button2Res;
    private int imageRes;
    private int  imageTitleRes;
    private String imageInTextAsset;
    //Text
    private String description;
    private int descriptionRes;
    private String description2;
    private int description2Res;
    private String warring;
    private int warringRes;

//View
    private AppCompatTextView titleTextView;
    private Button button1;
    private TextView description1TextView;
    private TextView description2TextView;
    private TextView warringTextView;
    private ImageView imageView;
    private ImageView imageInTextView;
    private Space spaceTitle;
    private ImageView imageTitleView;
    private Button button2;
    private ScrollView scrollView;


    /**
     * Configures both buttons; the second button only appears if res2 is non-zero and listener2 is
     * non-null.
     */
    public UniversalDialogFragment setButton(int res, View.OnClickListener listener ,int res2, View.OnClickListener listener2){
        button1Res = res;
        button1Listener = listener;
        button2Res = res2;
        button2Listener = listener2;
    return this;
    }

    /**
     * Configures only the first button; listener may be null, and the button still dismisses the
     * dialog.
     */
    public UniversalDialogFragment setButton(int res, View.OnClickListener listener ){
        button1Res = res;
        button1Listener = listener;
        return this;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners cannot be kept in a Bundle, so a re-created dialog has none.
        if (savedInstanceState != null) {
            // Reads back every plain field under the keys used in onSaveInstanceState; missing
            // ints become 0 and missing strings null, except titleColor, which falls back to
            // white.
            titleRes = savedInstanceState.getInt("titleRes");
            titleColor = savedInstanceState.getInt("titleColor", Color.WHITE);
            button1Res = savedInstanceState.getInt("button1Res");
            button2Res = savedInstanceState.getInt("button2Res");
            imageRes = savedInstanceState.getInt("imageRes");
            imageTitleRes = savedInstanceState.getInt("imageTitleRes");
            imageInTextAsset = savedInstanceState.getString("imageInTextAsset");
            description = savedInstanceState.getString("description");
            descriptionRes = savedInstanceState.getInt("descriptionRes");
            description2 = savedInstanceState.getString("description2");
            description2Res = savedInstanceState.getInt("description2Res");
            warring = savedInstanceState.getString("warring");
            warringRes = savedInstanceState.getInt("warringRes");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must stay identical to the ones read in onCreate.
        outState.putInt("titleRes", titleRes);
        outState.putInt("titleColor", titleColor);
        outState.putInt("button1Res", button1Res);
        outState.putInt("button2Res", button2Res);
        outState.putInt("imageRes", imageRes);
        outState.putInt("imageTitleRes", imageTitleRes);
        outState.putString("imageInTextAsset", imageInTextAsset);
        outState.putString("description", description);
        outState.putInt("descriptionRes", descriptionRes);
        outState.putString("description2", description2);
        outState.putInt("description2Res", description2Res);
        outState.putString("warring", warring);
        outState.putInt("warringRes", warringRes);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container; each lookup returns null if the layout
        // lacks that id, and onViewCreated null-checks every view before using it.
        View view = inflater.inflate(R.layout.fragment_universal_dialog,container,false);
        titleTextView = view.findViewById(R.id.textView_title);
        button1 = view.findViewById(R.id.button_1);
        description1TextView = view.findViewById(R.id.textView_description);
        description2TextView = view.findViewById(R.id.textView_description_2);
        warringTextView = view.findViewById(R.id.textView_warring);
        imageView = view.findViewById(R.id.imageView);
        imageTitleView = view.findViewById(R.id.imageTitleView);
        imageInTextView = view.findViewById(R.id.imageInTextView);
        spaceTitle = view.findViewById(R.id.spaceTitle);
        button2 = view.findViewById(R.id.button_2);
        scrollView = view.findViewById(R.id.scrollView);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clears the window's default background so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (titleTextView != null) {
            titleTextView.setText(titleRes);
            // Color.WHITE is the int -1, so the default white skips this call and the layout's own
            // title color stays; any other color, e.g. Color.RED, is applied.
            if (titleColor != -1){
                titleTextView.setTextColor(titleColor);

            }
        }
        if(button1 !=null){
            button1.setText(button1Res);
            // Runs the caller's listener first and then dismisses in every case;
            // dismissAllowingStateLoss avoids an exception if the host already saved its state.
            button1.setOnClickListener(view1 -> {
                if (button1Listener != null) {
                    button1Listener.onClick(view1);
                }
                dismissAllowingStateLoss();
            });

        }
        // A slot counts as set when its resource id is non-zero or its string is non-null. The
        // scroll view is revealed for both description slots and the asset image, but not for the
        // warning.
        if(descriptionRes !=0 || description != null){
            if (scrollView!=null){
                scrollView.setVisibility(View.VISIBLE);
            }

            if(description1TextView !=null){
                // The resource id takes priority; the string is used only when the id is 0.
                if (descriptionRes!=0){
                    description1TextView.setText(descriptionRes);
                }else {
                    description1TextView.setText(description);
                }
                description1TextView.setVisibility(View.VISIBLE);
            }
        }
        if(description2Res !=0 || description2 != null){
            if (scrollView!=null){
                scrollView.setVisibility(View.VISIBLE);
            }

            if(description2TextView !=null){
                if (description2Res!=0){
                    description2TextView.setText(description2Res);
                }else {
                    description2TextView.setText(description2);
                }
                description2TextView.setVisibility(View.VISIBLE);
            }
        }
        if(warringRes !=0 || warring != null){

            if(warringTextView !=null){
                if (warringRes!=0){
                    warringTextView.setText(warringRes);
                }else {
                    warringTextView.setText(warring);
                }
                warringTextView.setVisibility(View.VISIBLE);
            }
        }
        if(imageRes !=0){
            if(imageView !=null){
                imageView.setImageResource(imageRes);
                imageView.setVisibility(View.VISIBLE);
            }
        }
        if(imageTitleRes !=0){
            // Both the image and its spacer must exist; if either is missing, neither becomes
            // visible.
            if(imageTitleView !=null && spaceTitle != null){
                imageTitleView.setImageResource(imageTitleRes);
                spaceTitle.setVisibility(View.VISIBLE);
                imageTitleView.setVisibility(View.VISIBLE);
            }
        }
        // Glide shows the empty_image placeholder until the asset has loaded into the view.
        if(imageInTextAsset !=null && !imageInTextAsset.isEmpty()){
            if(scrollView !=null && imageInTextView != null){
                scrollView.setVisibility(View.VISIBLE);
                imageInTextView.setVisibility(View.VISIBLE);
                Glide.with(imageInTextView.getContext())
                        .load(imageInTextAsset)
                        .placeholder(R.drawable.empty_image)
                        .into(imageInTextView);

            }
        }
        // The second button needs both a label and a listener; otherwise it keeps its layout
        // visibility and gets no click handler.
        if(button2Res !=0 && button2Listener != null){
            if(button2 !=null){
                button2.setText(button2Res);
                button2.setVisibility(View.VISIBLE);
                button2.setOnClickListener(view1 -> {
                    button2Listener.onClick(view1);
                    dismissAllowingStateLoss();
                });
            }
        }

    }

    @Override
    public void show( FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            if (ft != null) {
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException state) {
            state.printStackTrace();
        }
    }


}
