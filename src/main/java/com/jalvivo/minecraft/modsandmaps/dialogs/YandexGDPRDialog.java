/*
 * Shows a non-cancelable consent dialog whose message embeds links to the privacy policy and the
 * user agreement. Tapping a link opens its URL in ActivityWebView inside the app instead of going
 * through the default link handling. The dialog is built in onCreateDialog from a custom layout,
 * and either button writes the consent status to shared preferences and closes it.
 * onConfigurationChanged resizes the title on rotation, and onShow adds the fragment with a commit
 * that tolerates saved state.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityWebView;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.safedk.android.utils.Logger;

public class YandexGDPRDialog extends DialogFragment {
    /**
     * Kept so onConfigurationChanged can resize the title after the dialog is built; it is null
     * until onCreateDialog runs.
     */
    private AppCompatTextView titleText;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_yandex_gdpr, null);

        // Initialize AlertDialog.Builder with the View
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(view);

        // Set on the fragment, so neither the back press nor an outside touch closes the dialog;
        // only the buttons dismiss it.
        setCancelable(false);

        TextView t = view.findViewById(R.id.textViewMessage);
        titleText = view.findViewById(R.id.consentTitle);

        // Fills the two placeholders of the message resource with HTML anchors; Html.fromHtml
        // turns each anchor into a URLSpan carrying its link.
        Spanned sp = Html.fromHtml(getString(R.string.term_of_use_message,
                "<a href=" + getString(R.string.settings_confidentiality_link) + ">" + getString(R.string.privacy_policy) + "</a>",
                "<a href=" + getString(R.string.settings_user_agreement_link) + ">" + getString(R.string.user_agreement) + "</a>"), Html.FROM_HTML_MODE_LEGACY);
        // LinkMovementMethod is what delivers taps to the clickable spans; without it the links
        // would not react.
        t.setMovementMethod(LinkMovementMethod.getInstance());

        // The spans are read from sp before clearSpans runs on the copy, and their start and end
        // positions also come from sp, which clearSpans leaves untouched. Every other span from
        // the HTML, such as styling, is dropped along with them.
        URLSpan[] currentSpans = sp.getSpans(0, sp.length(), URLSpan.class);
        SpannableStringBuilder builder1 = new SpannableStringBuilder(sp);
        builder1.clearSpans();
        for (URLSpan span : currentSpans) {
            // Each link becomes a CustomerTextClick over the same character range.
            builder1.setSpan(new CustomerTextClick(span.getURL()), sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        t.setText(builder1);
        Button acceptButton = view.findViewById(R.id.acceptButton);
        Button declineButton = view.findViewById(R.id.declineButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores OBTAINED under the key named by the string resource, then closes without
                // risking a state-loss exception.
                SharedPreferenceManager.getInstance().putString(getString(R.string.yandex_gdpr_consent_status), "OBTAINED");
                dismissAllowingStateLoss();
            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the same status value as the accept button before closing.
                SharedPreferenceManager.getInstance().putString(getString(R.string.yandex_gdpr_consent_status), "OBTAINED");
                dismissAllowingStateLoss();
            }
        });

        return builder.create();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (titleText != null) {
            // Sizes are in sp: 12 in landscape and 14 otherwise, applied only once titleText has
            // been found.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                titleText.setTextSize(12);
            } else {
                titleText.setTextSize(14);
            }

        }
    }

    /**
     * Статический метод
     * получения экземпляра
     * этого фрагмента
     */
    public static YandexGDPRDialog getInstance(){
        return new YandexGDPRDialog();
    }

    /**
     * Метод реализующий
     * показ диалогового окна
     * @param fm
     * Этот параметр является fragment manager
     * @param tag
     * этот параметр является тегом
     */
    public void onShow(FragmentManager fm, String tag){
        // Adds the dialog through a transaction committed with state loss allowed, so it can be
        // called after the host saved its state.
        FragmentTransaction ft = fm.beginTransaction();
        if (ft != null) {
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    private void openPrivacyPolicy(){
        SessionManager.getInstance().setCurrentScreen(getActivity(),"SettingsScreen","Confidentiality");
        Intent browserIntent = new Intent(getContext(), ActivityWebView.class);
        browserIntent.putExtra("EXTRA",
                getString(R.string.settings_confidentiality_link));
        browserIntent.putExtra("BACK_ACTIVITY_MAIN",
                true);
        safedk_YandexGDPRDialog_startActivity_286e963fed55b90b11fee253776bcaf8(this,browserIntent);
    }

    /**
     * Logs the call, ignores a null intent, and otherwise starts the activity from the given
     * fragment.
     */
    public static void safedk_YandexGDPRDialog_startActivity_286e963fed55b90b11fee253776bcaf8(YandexGDPRDialog p0,
            Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvivo/minecraft/modsandmaps/dialogs/YandexGDPRDialog;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }

    /**
     * Replaces the default URLSpan behaviour: the tapped link's URL is passed to ActivityWebView
     * under the "EXTRA" key, with BACK_ACTIVITY_MAIN set to true.
     */
    private class CustomerTextClick extends ClickableSpan {
        private String mUrl;

        CustomerTextClick(String url) { mUrl = url; }

        @Override
        public void onClick(View widget) {
            Intent browserIntent = new Intent(getActivity(), ActivityWebView.class);
            browserIntent.putExtra("EXTRA", mUrl);
            browserIntent.putExtra("BACK_ACTIVITY_MAIN", true);
            safedk_YandexGDPRDialog_startActivity_286e963fed55b90b11fee253776bcaf8(YandexGDPRDialog.this,browserIntent);
        }
    }

    private void onButtonClicked( Context context, boolean hasUserConsent) {

    }
}
