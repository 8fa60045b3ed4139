/*
 * Serves DocumentsContract traffic for the external storage authority straight from files under
 * the external storage directory. query returns one document, or a folder's children, as rows
 * holding only the requested columns. call creates or deletes a document, and openFile opens the
 * mapped file itself. The other ContentProvider methods do nothing. register attaches the provider
 * under AUTHORITY, and tests call it before any URI of that authority is resolved.
 */
package com.jalvivo.minecraft.modsandmaps.buildings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The system's external storage documents (the tree the folder picker grants) over the external
 * storage folder: document id "primary:PATH" is the file PATH there. Robolectric routes the plain
 * query form to providers, which DocumentsProvider refuses, so this is a plain provider.
 */
public class WorldsDocumentsProvider extends ContentProvider {

    /**
     * URIs the app builds for this authority reach this provider once it is registered.
     */
    static final String AUTHORITY = "com.android.externalstorage.documents";

    static void register() {
        Robolectric.buildContentProvider(WorldsDocumentsProvider.class).create(AUTHORITY);
    }

    /** The picker's answer: the game's worlds folder as a tree. */
    static Uri worldsTree() {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY,
                "primary:Android/data/com.mojang.minecraftpe/files/games/com.mojang/minecraftWorlds");
    }

    private static File file(String id) {
        // Every id is assumed to start with "primary:". For example, "primary:a/b" becomes the
        // file a/b under the external storage directory.
        return new File(Environment.getExternalStorageDirectory(), id.substring("primary:".length()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Columns follow the caller's projection. Any column not handled below stays null in its
        // row.
        MatrixCursor cursor = new MatrixCursor(projection);
        String id = DocumentsContract.getDocumentId(uri);
        // A children URI lists the folder's entries. Any other URI yields a single row for the
        // document itself, from a one-element array so the loop runs once with doc equal to id.
        boolean children = uri.getPath().endsWith("/children");
        String[] names = children ? file(id).list() : new String[]{""};
        // File.list returns null for a missing path or a plain file, which gives an empty cursor.
        for (String name : names == null ? new String[0] : names) {
            String doc = children ? id + "/" + name : id;
            File f = file(doc);
            // A missing entry gives no row, so a missing single document gives an empty cursor.
            if (!f.exists()) continue;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case Document.COLUMN_DOCUMENT_ID: row[i] = doc; break;
                    case Document.COLUMN_DISPLAY_NAME: row[i] = f.getName(); break;
                    case Document.COLUMN_MIME_TYPE: row[i] = f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream"; break;
                    case Document.COLUMN_LAST_MODIFIED: row[i] = f.lastModified(); break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** DocumentsContract's create and delete calls. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The URI arrives in the extras under "uri". For a create it is the parent folder, and for
        // a delete it is the document itself.
        Uri uri = extras.getParcelable("uri");
        String id = DocumentsContract.getDocumentId(uri);
        Bundle out = new Bundle();
        try {
            if (method.equals("android:createDocument")) {
                // The new child's id is the parent id, a slash, and the display name. mkdir and
                // createNewFile return false when the child already exists, and then no uri goes
                // back.
                String child = id + "/" + extras.getString(Document.COLUMN_DISPLAY_NAME);
                boolean made = Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE))
                        ? file(child).mkdir() : file(child).createNewFile();
                if (made) out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, child));
            } else if (method.equals("android:deleteDocument") && !file(id).delete()) {
                throw new IllegalStateException("not deleted: " + id);
            }
        } catch (IOException e) {
            // Wraps createNewFile's IOException, because call cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode string, such as "r" or "rw", is turned into flags by parseMode.
        return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up. Returning true marks the provider as loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
