/*
 * Robolectric tests that reach settings, licences, the help tab, the exit prompt and notifications
 * by starting from ActivityLoading, as a user would. startMain marks the consent question
 * answered, waits for the loading screen to finish and builds the ActivityMain it started;
 * openSettings goes on from there through the help tab. tap, open and chosen read the intent a
 * click started, build its activity after checking the target class, and unwrap a chooser. Only
 * the notification test points the storage root at a temporary folder, and it clears that property
 * afterwards.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.firebase.messaging.RemoteMessage;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.activityItem.ActivityItem;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseMessagingServiceManager;
import com.jalvivo.minecraft.modsandmaps.util.FragmentUtil;
import com.jalvivo.minecraft.modsandmaps.util.NotificationUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.Scanner;

/**
 * Settings, licences, help, exit and notifications, each reached from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * A fresh folder for each test, removed afterwards; only the notification test uses it, as the
     * storage root.
     */
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void settingsRowsOpenTheirPagesDialogsAndIntents() throws Exception {
        ActivitySettings settings = openSettings();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tvAppVersion)).getText().toString());

        // The user agreement row opens ActivityWebView, whose WebView loads the agreement link
        // string.
        ActivityWebView page = open(ActivityWebView.class, tap(settings, R.id.uaBg));
        assertEquals(settings.getString(R.string.settings_user_agreement_link), shadowOf(page.mWebView).getLastLoadedUrl());
        // The policy row is checked only by the URL extra it passes; no page is built for it.
        assertEquals(settings.getString(R.string.settings_confidentiality_link), tap(settings, R.id.policyBg).getStringExtra(ActivityWebView.EXTRA));
        assertEquals("https://play.google.com/store/account/subscriptions", tap(settings, R.id.languageBg).getDataString());
        // Contact and share go through a chooser; chosen takes the inner intent out of it.
        assertEquals(Intent.ACTION_SENDTO, chosen(tap(settings, R.id.contactBg)).getAction());
        assertEquals(Intent.ACTION_SEND, chosen(tap(settings, R.id.shareBg)).getAction());
        assertEquals(ActivitySettings.discordLink, tap(settings, R.id.discordBg).getDataString());
        assertEquals(ActivitySettings.youtubeLink, tap(settings, R.id.youtubeBg).getDataString());

        // The state is read first and expected to flip, so the check holds whatever the earlier
        // value was.
        boolean consent = AppLovinPrivacySettings.hasUserConsent(settings);
        settings.findViewById(R.id.gdprBg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's button callbacks run before the setting is read back.
        idle();
        assertEquals(!consent, AppLovinPrivacySettings.hasUserConsent(settings));
        boolean doNotSell = AppLovinPrivacySettings.isDoNotSell(settings);
        settings.findViewById(R.id.ccpaBg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(!doNotSell, AppLovinPrivacySettings.isDoNotSell(settings));
        // the AppLovin SDK is one per process and may still hold an earlier test's app: check that it got the call
        settings.findViewById(R.id.mdBg).performClick();
        // ShadowLog collects log calls, so the mediation debugger start is checked by its log
        // line.
        assertTrue(ShadowLog.getLogsForTag("AppLovinSdk").stream().anyMatch(l -> l.msg.contains("Starting mediation debugger")));
    }

    @Test
    public void lowRatingAsksWhatIsWrongAndHighRatingOpensTheStore() throws Exception {
        ActivitySettings settings = openSettings();
        settings.findViewById(R.id.rateUsBg).performClick();
        idle();
        DialogFragment rate = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("Rate");
        // Three stars counts as a low rating here: the rate button leads to the Feedback dialog.
        rate.getDialog().findViewById(R.id.star3).performClick();
        rate.getDialog().findViewById(R.id.rateBtn).performClick();
        idle();
        DialogFragment report = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("Feedback");
        ((RadioButton) report.getDialog().findViewById(R.id.rbVariant2)).setChecked(true);
        report.getDialog().findViewById(R.id.btnSend).performClick();
        // Sending starts a chooser; the inner intent's EXTRA_TEXT holds the chosen reason.
        assertEquals(settings.getString(R.string.too_much_ads), chosen(shadowOf(settings).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
        // Sending feedback also records the appreciated_pref flag.
        assertTrue(SharedPreferenceManager.getInstance().getBoolean("appreciated_pref", false));

        settings.findViewById(R.id.rateUsBg).performClick();
        idle();
        rate = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("Rate");
        // Four stars opens the store page directly, with no feedback step.
        rate.getDialog().findViewById(R.id.star4).performClick();
        rate.getDialog().findViewById(R.id.rateBtn).performClick();
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void licencesListEachLibraryAndOpenItsAssetPage() throws Exception {
        ActivitySettings settings = openSettings();
        ActivityLicenses licenses = open(ActivityLicenses.class, tap(settings, R.id.licensesBg));
        RecyclerView list = licenses.findViewById(R.id.rvLicenses);
        // RecyclerView only creates its rows after measure and layout; 1000 by 2000 pixels is tall
        // enough for all eight.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Eight libraries are listed.
        assertEquals(8, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.tvLicense)).getText().toString();
            list.getChildAt(i).performClick();
            Intent page = shadowOf(licenses).getNextStartedActivity();
            String url = page.getStringExtra(ActivityWebView.EXTRA);
            // Only the first page is built as an activity to check that its WebView loads the URL;
            // the rest are checked through their asset files.
            if (i == 0) assertEquals(url, shadowOf(open(ActivityWebView.class, page).mWebView).getLastLoadedUrl());
            try (InputStream in = licenses.getAssets().open(url.substring("file:///android_asset/".length()))) {
                // The \A delimiter makes the whole stream one token, so next() returns the entire
                // file.
                String html = new Scanner(in).useDelimiter("\\A").next();
                // The library name is the assertion message, so a failure tells which row broke.
                assertTrue(name, html.contains(name) && html.contains("License"));
            }
        }
    }

    @Test
    public void helpTabSwitchesPanelsAndBackAsksBeforeLeaving() throws Exception {
        ActivityMain main = startMain(new Intent());
        // outerView4 is the help tab.
        main.findViewById(R.id.outerView4).performClick();
        idle();
        View help = main.getSupportFragmentManager().findFragmentByTag(FragmentUtil.FRAGMENT_TAG_HELP).getView();
        help.findViewById(R.id.skinsTab).performClick();
        // Choosing the skins tab shows its panel and hides the maps panel.
        assertTrue(help.findViewById(R.id.skinsHelp).isShown());
        assertFalse(help.findViewById(R.id.mapsHelp).isShown());

        // Back asks first: No keeps the activity, and a second back with Yes finishes it.
        main.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogNo).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationsShowMessagesAndTheirExtrasOpenAnItemOrPayCoins() throws Exception {
        // Notifications permission is granted before the service is asked to post.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        Bundle message = new Bundle();
        // A gcm.n.e value of "1" marks the bundle as a notification message, so RemoteMessage
        // exposes the gcm.n.title and gcm.n.body values as its title and body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New maps");
        message.putString("gcm.n.body", "Ten new maps");
        // The service is created by Robolectric and given the message directly, with no messaging
        // backend involved.
        Robolectric.setupService(FirebaseMessagingServiceManager.class).onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New maps", shown.extras.getString(Notification.EXTRA_TITLE));

        // Snapshot of the balance, since coins may carry over within the process; the checks below
        // are relative to it.
        int coins = PurchaseManager.getCoins();
        // The reward and item extras go through ActivityLoading and must reach ActivityMain, where
        // the reward is paid.
        ActivityMain main = startMain(new Intent().putExtra("reward", "50").putExtra("item", "Castle"));
        idle();
        // For example, a balance of 0 becomes 50.
        assertEquals(coins + 50, PurchaseManager.getCoins());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("RewardDialog"));
        // Handling the same intent again must not pay twice; it starts ActivityItem for the named
        // item, read below.
        NotificationUtil.getIntentFromNotification(main, main.getIntent());
        assertEquals("paid once", coins + 50, PurchaseManager.getCoins());

        // the item comes from content/reward.json in the storage folder
        Files.createDirectories(storage.getRoot().toPath().resolve("content"));
        // A one-entry reward list naming Castle, with id maps.
        Files.write(storage.getRoot().toPath().resolve("content/reward.json"), "[{\"name\":\"Castle\",\"id\":\"maps\"}]".getBytes());
        // The root is set only after ActivityMain has started, and cleared in finally so later
        // tests do not read this folder.
        System.setProperty("firebase.storage.root", storage.getRoot().getPath());
        try {
            ActivityItem item = open(ActivityItem.class, shadowOf(main).getNextStartedActivity());
            TextView name = item.findViewById(R.id.itemName);
            // Polls for up to 10 seconds, running the looper every 20 ms, until the name arrives
            // from the storage file.
            for (long end = System.currentTimeMillis() + 10000; !"Castle".contentEquals(name.getText()) && System.currentTimeMillis() < end; Thread.sleep(20)) idle();
            assertEquals("Castle", name.getText().toString());
        } finally {
            System.clearProperty("firebase.storage.root");
        }
    }

    /** A later start (consent answered): ActivityLoading hands its extras to ActivityMain. */
    private static ActivityMain startMain(Intent extras) throws Exception {
        // With azur_answered set, ActivityLoading skips the consent question.
        SharedPreferenceManager.getInstance().putBoolean("azur_answered", true);
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class, extras).setup().get();
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds for the loading screen to finish, running the looper between
        // short sleeps.
        while (!loading.isFinishing() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        // ActivityLoading's last started intent must be for ActivityMain, or open fails.
        return open(ActivityMain.class, shadowOf(loading).getNextStartedActivity());
    }

    /** Help tab, then its settings icon. */
    private static ActivitySettings openSettings() throws Exception {
        ActivityMain main = startMain(new Intent());
        main.findViewById(R.id.outerView4).performClick();
        idle();
        // The help page's ivSearchBg icon starts ActivitySettings.
        main.getSupportFragmentManager().findFragmentByTag(FragmentUtil.FRAGMENT_TAG_HELP).getView().findViewById(R.id.ivSearchBg).performClick();
        return open(ActivitySettings.class, shadowOf(main).getNextStartedActivity());
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The intent the click started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early if a click started a different page than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent chosen(Intent chooser) {
        // A chooser carries the real intent in its EXTRA_INTENT extra.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void idle() {
        // Runs only the tasks already queued on the main looper; it does not wait for other
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
