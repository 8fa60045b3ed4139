/*
 * Alert dialog that shows the user's coin balance next to a coin icon and offers to open the shop.
 * newInstance stores the balance string in the arguments. onCreateDialog inflates the layout into
 * an AlertDialog and fills in the balance. onStart, once the dialog window exists, wires the close
 * and shop buttons found in its decor view; the shop button starts ActivityShop through a static
 * helper and then dismisses.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityShop;
import com.safedk.android.utils.Logger;

public class NoCoinsDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateDialog has already built the dialog by this point, so getDialog() is available;
        // the transparent window background lets the layout's own shape show through.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private static final String ARG_BALANCE = "arg_balance";

    /**
     * The balance is kept as a string in the arguments so it survives re-creation of the fragment.
     */
    public static NoCoinsDialog newInstance(String balance) {
        NoCoinsDialog dialogFragment = new NoCoinsDialog();

        Bundle args = new Bundle();
        args.putString(ARG_BALANCE, balance);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_no_coins, null);
        builder.setView(view);

        // Falls back to "0" when the argument key is missing.
        String balance = getArguments().getString(ARG_BALANCE, "0");
        AppCompatTextView tvBalance = view.findViewById(R.id.tvBalance);
        tvBalance.setText(balance);

        Drawable coin = ContextCompat.getDrawable(getContext(), R.drawable.rs_ic_coin);
        if (coin != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is
            // sized to 17dp square first; at a density of 2.0 that is 34 pixels per side.
            coin.setBounds(0, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics()));
            // Places the coin in the right-hand slot, after the balance text.
            tvBalance.setCompoundDrawables(null, null, coin, null);
        }

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The buttons are looked up through the window's decor view because the layout was
            // given to the AlertDialog rather than returned from onCreateView.
            View rootView = dialog.getWindow().getDecorView();
            ImageView buttonGoToShop = rootView.findViewById(R.id.rateBtn);
            ImageButton ivClose = rootView.findViewById(R.id.btnClose);
            ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
            buttonGoToShop.setOnClickListener(v -> {
                //Go to shop
                Intent goShop = new Intent(getActivity(), ActivityShop.class);
                safedk_NoCoinsDialog_startActivity_4f31f316bb829f58f7f68362b94511ef(this, goShop);
                dismiss();
            });
        }
    }

    /**
     * Logs the call through the imported Logger, then starts the intent from the dialog fragment;
     * a null intent returns without starting anything.
     */
    public static void safedk_NoCoinsDialog_startActivity_4f31f316bb829f58f7f68362b94511ef(NoCoinsDialog dialog, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvivo/minecraft/modsandmaps/dialogs/NoCoinsDialog;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        dialog.startActivity(intent);
    }
}
