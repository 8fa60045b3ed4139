/*
 * Static helpers for the single fragment container of a FragmentActivity: they report back-stack
 * depth and which tagged fragment fills the container, replace that fragment by tag, and undo or
 * clear earlier transactions. Every lookup and replacement goes through CONTAINER_ID, so tag
 * checks and transactions see the same slot. Transactions use commitAllowingStateLoss, and most
 * helpers catch exceptions, print them and record them with Firebase Crashlytics instead of
 * throwing.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class FragmentUtil {
    private static final String TAG = FragmentUtil.class.getSimpleName();

    /**
     * The container every helper reads and replaces; it is not final, so reassigning it redirects
     * all later lookups and transactions.
     */
    public static int CONTAINER_ID = R.id.main_container;
    public static final String FRAGMENT_NAME = "FRAGMENT_NAME";
    public static final String FRAGMENT_JSON = "FRAGMENT_JSON";
    public static final String FRAGMENT_COLUMN = "FRAGMENT_COLUMN";
    public static final String FRAGMENT_ITEMS = "FRAGMENT_ITEMS";
    public static final String FRAGMENT_TAG_FAVORITE = "favorite";
    public static final String FRAGMENT_TAG_HELP = "help";
    public static final String FRAGMENT_TAG_MENU = "menu";
    public static final String FRAGMENT_TAG_SHOP = "shop";

    /**
     * True only with two or more back-stack entries; with zero entries both this and
     * isLastFragment return false.
     */
    public static boolean isNotLastFragment(FragmentActivity fragmentActivity) {
        FragmentManager manager = fragmentActivity.getSupportFragmentManager();
        return manager.getBackStackEntryCount() > 1;
    }

    public static boolean isLastFragment(FragmentActivity fragmentActivity) {
        FragmentManager manager = fragmentActivity.getSupportFragmentManager();
        return manager.getBackStackEntryCount() == 1;
    }

    /**
     * True only when the container's fragment carries FRAGMENT_TAG_MENU; an empty container or an
     * untagged fragment gives false.
     */
    public static boolean isMainFragment(FragmentActivity fragmentActivity) {
        FragmentManager manager = fragmentActivity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(CONTAINER_ID);

        if (fragment != null) {
            String tag = fragment.getTag();
            if (tag != null) {
                return tag.equals(FRAGMENT_TAG_MENU);
            }
        }

        return false;
    }

    /**
     * Hands the item's fragment to onTransactionFragment, which returns early if that fragment is
     * null.
     */
    public static void onTransactionFragmentByItem(FragmentActivity fragmentActivity, JsonItemFragment item,
                                                   String fragmentTag, boolean addToBackStack) {
        if (fragmentActivity == null) return;
        if (item == null) return;
        try {
            onTransactionFragment(fragmentActivity, item.getFragment(), fragmentTag, addToBackStack);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    public static void onTransactionFragment(FragmentActivity fragmentActivity, Fragment fragment,
                                             String fragmentTag, boolean addToBackStack) {
        if (fragmentActivity == null) return;
        if (fragment == null) return;

        try {

            // Asking again for the tag already shown does nothing, so no duplicate instance or
            // back-stack entry appears; a null fragmentTag never matches here.
            if (isFragmentAlreadyAdded(fragmentActivity, fragmentTag)) {
                Log.d(TAG, "onTransactionFragment: isFragmentAlreadyAdded");
                return;
            }

            FragmentManager manager = fragmentActivity.getSupportFragmentManager();
            // addToBackStack(null) adds an unnamed entry, so Back restores the previous fragment
            // and the count read by isLastFragment grows by one; the other branch leaves the count
            // unchanged.
            if (addToBackStack) {
                manager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(CONTAINER_ID, fragment, fragmentTag)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                manager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(CONTAINER_ID, fragment, fragmentTag)
                        .disallowAddToBackStack()
                        .commitAllowingStateLoss();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static void onBackFragment(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) return;

        try {
            FragmentManager manager = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment fragment = manager.findFragmentById(CONTAINER_ID);

            // Acts only when a visible fragment fills the container; otherwise nothing is removed
            // or popped.
            if (fragment != null && fragment.isVisible()) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();

                // The removal is committed asynchronously; popBackStackImmediate then runs pending
                // transactions and reverses the top back-stack entry.
                manager.popBackStackImmediate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry; unlike the other helpers there
     * is no null check or catch.
     */
    public static void onClearBackStack(FragmentActivity fragmentActivity) {
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Removes each fragment the manager holds, one transaction per fragment, using the list taken
     * before the loop; back-stack entries are not popped.
     */
    public static void onClearBackStack(FragmentManager fm) {
        List<Fragment> all = fm.getFragments();
        int count = all.size();

        for (int i = 0; i < count; i++) {
            Log.d(TAG, "Pop back stack");
            fm.beginTransaction().remove(all.get(i)).commitAllowingStateLoss();
        }
    }

    /**
     * With the menu fragment shown, "menu" gives true and "shop" gives false.
     */
    public static boolean isFragmentAlreadyAdded(FragmentActivity fragmentActivity, String fragmentTag) {
        FragmentManager manager = fragmentActivity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(CONTAINER_ID);

        if (fragment != null) {
            String tag = fragment.getTag();
            if (tag != null) {
                return tag.equals(fragmentTag);
            }
        }

        return false;
    }
}
