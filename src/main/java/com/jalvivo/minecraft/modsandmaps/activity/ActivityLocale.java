package com.jalvivo.minecraft.modsandmaps.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. The app stores no language of its own, so screens keep the
 * device locale.
 */
public class ActivityLocale extends AppCompatActivity {
}
