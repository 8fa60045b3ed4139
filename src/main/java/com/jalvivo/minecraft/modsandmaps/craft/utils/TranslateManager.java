/*
 * Chooses display text from a list of Translation entries, preferring the device language, then
 * the "us" entry, then a caller-given fallback; pickWordFromName applies this to the first item
 * whose name matches.
 */
package com.jalvivo.minecraft.modsandmaps.craft.utils;

import com.jalvivo.minecraft.modsandmaps.craft.model.Item;
import com.jalvivo.minecraft.modsandmaps.craft.model.Translation;

import java.util.ArrayList;
import java.util.Locale;

public class TranslateManager {

    public static String getCountryCode() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    /**
     * The device-language entry wins only if its text is not blank and does not begin with a
     * space, e.g. a "ru" text of " x" is skipped. Since getCountryCode returns a language such as
     * "en", an English device matches no code from JSONParser and reaches the "us" pass below.
     */
    public static String pickWord(ArrayList<Translation> translations, String fallback) {

        for (int c = 0; c < translations.size(); c ++) {
            if (translations.get(c).getCode().equals(getCountryCode())) {

                if (!translations.get(c).getText().trim().isEmpty() && !translations.get(c).getText().substring(0, 1).equals(" ")) {
                    return translations.get(c).getText();
                }
            }
        }

        // Here the "us" text only needs to be non-blank; a leading space is accepted.
        for (int c = 0; c < translations.size(); c ++) {
            if (translations.get(c).getCode().equals("us")) {
                if (!translations.get(c).getText().trim().isEmpty()) {
                    return translations.get(c).getText();
                }
            }
        }

        return fallback;
    }

    /**
     * Exact, case-sensitive name comparison; the first match is used, and an unmatched name comes
     * back unchanged, which also serves as pickWord's fallback.
     */
    public static String pickWordFromName(String name, ArrayList<Item> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(name)) {
                name = TranslateManager.pickWord(items.get(i).getTranslations(), name);
                break;
            }
        }

        return name;
    }
}
