/*
 * Drives the skin stealer screen around one current item, mItem. onSteal builds an item for the
 * typed nickname and fetches its skin into the inherited 3D renderer, and updateButtons picks
 * which actions show from that item's saved state and from skinLoaded. updateButtons also reloads
 * the grid of saved stealer skins from my files each time it runs, so saving, removing and
 * resuming all refresh the list. The save, import and edit buttons hand mItem to the inherited
 * download flow and to the helpers.
 */
package com.jalvivo.minecraft.modsandmaps.skins;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFactory;
import com.jalvivo.minecraft.modsandmaps.json.SerializableJSONObject;
import com.jalvivo.minecraft.modsandmaps.manager.PermissionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.skins.opengl2.OpenGLES2Facade;
import com.jalvivo.minecraft.modsandmaps.util.SkinUtil;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemStealerViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Skin stealer: a player's nickname fetches that player's skin from the skin server into the 3D
 * preview, where it can be saved, sent to the game, edited and removed. Saved skins are listed
 * below with their previews. Opened from the menu with no item, or from that list with one.
 */
public class ActivitySkinsStealer extends ActivitySkins {

    /**
     * A nickname's skin is SKINS_URL + nickname + ".png", fetched over plain http. The system
     * property "stealer.url" sets it; the default is this machine.
     */
    public static String SKINS_URL = System.getProperty("stealer.url", "http://127.0.0.1:8080/skins/");

    private EditText etNickname;
    private TextView tvName;
    private TextView tvDownloading;
    private LinearLayout layoutOpen;
    private AppCompatButton saveButton;
    /** Whether the typed nickname's skin has arrived, so that it can be saved. */
    private boolean skinLoaded;
    /**
     * Backs the grid adapter; refilled from my files by loadStolen.
     */
    private final List<JsonItemContent> stolen = new ArrayList<>();
    /**
     * Binds each saved stealer item to a holder inflated from layout_item_stealer.
     */
    private final RecyclerView.Adapter<ItemStealerViewHolder> adapter = new RecyclerView.Adapter<ItemStealerViewHolder>() {
        @NonNull
        @Override
        public ItemStealerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemStealerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_stealer, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemStealerViewHolder holder, int position) {
            holder.setHolder(stolen.get(position));
        }

        @Override
        public int getItemCount() {
            return stolen.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rs_activity_skin_stealer);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // The item comes from the saved state first, then from the intent extra under the same
        // key; with neither, no item is loaded here.
        SerializableJSONObject json = savedInstanceState != null
                ? (SerializableJSONObject) savedInstanceState.getSerializable("JSON_OBJECT_KEY") : null;
        if (json == null) json = (SerializableJSONObject) getIntent().getSerializableExtra("JSON_OBJECT_KEY");
        if (json != null) mItem = new JsonItemContent(json.getJSONObject());

        mDownloadBar = findViewById(R.id.downloadProgress);
        tvName = findViewById(R.id.itemName);
        tvDownloading = findViewById(R.id.tvDownloading);
        layoutOpen = findViewById(R.id.layoutOpen);
        saveButton = findViewById(R.id.btnDownloadFree);
        etNickname = findViewById(R.id.etSearch);

        mOpenGLFacade = new OpenGLES2Facade();
        mOpenGLFacade.initGLSurfaceView(this);

        findViewById(R.id.ivSearch).setOnClickListener(v -> onSteal());
        findViewById(R.id.icBackBg).setOnClickListener(v -> onBackPressed());
        // Saving runs the inherited download flow for mItem, whose file link points at the skin
        // server.
        saveButton.setOnClickListener(v -> onDownloadContent(this, 2));
        findViewById(R.id.btnOpen).setOnClickListener(v -> SkinImportHelper.onImportMinecraft(this, mItem));
        findViewById(R.id.btnEditor).setOnClickListener(v -> SkinUtil.onEditSkin(this, mItem));
        findViewById(R.id.btnDelete).setOnClickListener(v -> onRemoveSkin());

        RecyclerView list = findViewById(R.id.gridList);
        // Saved skins are laid out three per row.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
        showItem();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads my files on return, so items saved or removed in other screens show in the
        // buttons and the grid.
        updateButtons(false);
    }

    /**
     * Makes the item for the typed nickname, clears the preview and loads that nickname's skin into
     * it. A skin that arrives for an earlier nickname is dropped.
     */
    void onSteal() {
        String nickname = etNickname.getText().toString().trim();
        // Surrounding spaces are dropped, and a blank entry does nothing.
        if (nickname.isEmpty()) return;
        JSONObject object = new JSONObject();
        try {
            // Both id and category mark the item as a stealer skin; loadStolen later finds saved
            // items by this id. Example: nickname Steve gives the name Steve.png, and file and
            // image links of SKINS_URL plus Steve.png.
            object.put("id", JsonItemFactory.SKIN_STEALER);
            object.put("category", JsonItemFactory.SKIN_STEALER);
            object.put("name", nickname + ".png");
            object.put("file_link", SKINS_URL + nickname + ".png");
            object.put("image_link", SKINS_URL + nickname + ".png");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonItemContent item = new JsonItemContent(object);
        mItem = item;
        // The save button stays hidden until the new skin arrives, and the blank 64x64 bitmap
        // clears the previous skin from the preview.
        skinLoaded = false;
        mRenderer.updateTexture(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        showItem();
        if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
        // The callback compares its own item with mItem by identity: if the user steals A and then
        // B before A's skin arrives, A's bitmap finds that mItem is B, and it is dropped.
        SkinsHelper.getSkinsFromSite(this, mItem.getFileLink(), bitmap -> {
            if (item == mItem) setSkinBitmap(bitmap);
        });
    }

    @Override
    public void setSkinBitmap(Bitmap skinBitmap) {
        super.setSkinBitmap(skinBitmap);
        // A null bitmap, as from a failed fetch, leaves the skin unsaveable.
        skinLoaded = skinBitmap != null;
        updateButtons(false);
    }

    private void showItem() {
        // The label is the display form of the file name, or empty when there is no item.
        tvName.setText(mItem == null ? "" : SkinsHelper.fileNameToSkinName(mItem.getName()));
        updateButtons(false);
    }

    /**
     * Saved stealer items from my files, newest last.
     */
    private void loadStolen() {
        stolen.clear();
        JSONArray files = SharedPreferenceManager.myFiles.get();
        // Entries that are not objects, or that carry another id, are skipped; optString yields an
        // empty string for a missing id.
        for (int i = 0; i < files.length(); i++) {
            JSONObject object = files.optJSONObject(i);
            if (object != null && JsonItemFactory.SKIN_STEALER.equals(object.optString("id")))
                stolen.add(new JsonItemContent(object));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void updateButtons(boolean isDownloading) {
        // Branch order matters: no item or a running download hides the actions, a skin
        // SkinsHelper finds downloaded shows layoutOpen, an unsaved loaded skin shows save, and
        // anything else shows nothing.
        if (mItem == null || isDownloading) {
            layoutOpen.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            tvDownloading.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
        } else if (SkinsHelper.checkContentDownloadedWithoutRequest(this, mItem)) {
            setButtonImport();
        } else if (skinLoaded) {
            setButtonSave();
        } else {
            layoutOpen.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }
        // Runs after every branch, so each button refresh also rebuilds the grid.
        loadStolen();
    }

    @Override
    protected void onRemoveSkin() {
        if (mItem == null) return;
        // As on the skin card, up to Android 10 removal waits for the storage permission.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            remove();
        } else {
            // remove runs through the permission helper's callback.
            PermissionManager.onAskStoragePermissions(this, 11, this::remove);
        }
    }

    /**
     * Calls SkinUtil.removeSkin, deletes the preview file and the my-files entry, then refreshes;
     * if the skin was fetched in this session, skinLoaded is still true, so the save button comes
     * back.
     */
    private void remove() {
        SkinUtil.removeSkin(this, mItem);
        new File(SkinUtil.getPreviewFilePath(this, mItem)).delete();
        SharedPreferenceManager.myFiles.delete(mItem.getJsonObject());
        updateButtons(false);
    }

    @Override
    protected void setButtonImport() {
        layoutOpen.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        tvDownloading.setVisibility(View.GONE);
    }

    @Override
    protected void setButtonSave() {
        layoutOpen.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        tvDownloading.setVisibility(View.GONE);
    }
}
