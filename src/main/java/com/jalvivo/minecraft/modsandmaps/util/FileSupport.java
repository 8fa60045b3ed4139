/*
 * Wraps a file that is either a Storage Access Framework document (content true, held in
 * documentFile) or a plain java.io.File. Each instance method dispatches on that flag, so callers
 * use one API for both kinds. The SAF side starts from a tree URI kept in the static
 * dataMinecraftWorlds, which is loaded from preferences when the class loads. The call order is:
 * permissionDataMinecraftWorlds opens the folder picker, the activity passes the reply to result()
 * so the URI is stored and persistent access is taken, and checkDataMinecraftWorlds then confirms
 * the folder. Children are reached through the (parent, path) constructor, and custom
 * serialization stores a document as its URI string.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import com.jalvivo.minecraft.modsandmaps.App;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class FileSupport implements Serializable {

    /**
     * Shared by every instance and the static helpers; result(), tempRemoveDataMinecraftWorlds and
     * readObject all overwrite it.
     */
    private static String dataMinecraftWorlds = SharedPreferenceManager.dataMinecraftWorlds.get();
    private boolean content;
    /**
     * Transient because DocumentFile is not serializable; writeObject and readObject carry its URI
     * instead.
     */
    private transient DocumentFile documentFile;
    private File file = null;

    /**
     * The name the chosen tree root must have; checkDataMinecraftWorlds compares against it.
     */
    private static final transient String controlContent = "minecraftWorlds";

    private static final transient String contentMinecraftWorlds = "content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fdata%2Fcom.mojang.minecraftpe%2Ffiles%2Fgames%2Fcom.mojang%2FminecraftWorlds";
    /**
     * Identifies the picker's reply in result(), so it must match the code passed when starting
     * the picker.
     */
    public final static transient int REQUEST_CODE_MW = 561;

    /**
     * Content-mode root built from the stored tree URI. documentFile is null if that URI cannot be
     * resolved.
     */
    public FileSupport() {
        content = true;
        documentFile = fromTreeUri();
        file = null;
    }

    public FileSupport(File file) {
        content = false;
        documentFile = null;
        this.file = file;
    }

    /**
     * Gets or creates a child named path. In content mode an existing child is reused; otherwise a
     * file is created, with a MIME type taken from the extension only when the name has exactly
     * one dot. For example, "level.dat" uses "dat", while "a.b.c" or "db" pass a null type. In
     * file mode only the File object is built; nothing is created on disk.
     */
    public FileSupport(FileSupport parent, String path) throws Exception {
        content = parent.content;
        if (content) {
            DocumentFile documentFile = parent.documentFile.findFile(path);
            if (documentFile == null) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String points[] = path.split("\\.");
                String type = null;
                if (points.length == 2) {
                    type = mime.getMimeTypeFromExtension(points[1]);
                }
                documentFile = parent.documentFile.createFile(type, path);
            }
            // findFile and createFile both report failure as null, so a child that is missing and
            // cannot be created becomes a checked exception here.
            if (documentFile == null) {
                throw new Exception("documentFile = null");
            }
            this.documentFile = documentFile;
            this.file = null;
        } else {
            this.documentFile = null;
            this.file = new File(parent.file.getAbsolutePath(), path);
        }
    }

    public FileSupport(String path) {
        content = false;
        file = new File(path);
        documentFile = null;
    }

    public FileSupport(DocumentFile documentFile) {
        content = true;
        this.documentFile = documentFile;
        this.file = null;
    }

    /**
     * Turns the stored tree URI into a DocumentFile for the tree's root document; any exception
     * while parsing or resolving is printed and null is returned.
     */
    private static DocumentFile fromTreeUri() {

        DocumentFile documentFile = null;
        try {
            Uri treeUri = Uri.parse(dataMinecraftWorlds);
            String treeDocId = DocumentsContract.getTreeDocumentId(treeUri);
            Uri docUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, treeDocId);
            documentFile = DocumentFile.fromTreeUri(App.getContext(), docUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return documentFile;
    }

    public String getName() {
        return content ? documentFile.getName() : file.getName();
    }

    public String getAbsolutePath() {
        return content ? documentFile.getUri().toString() : file.getAbsolutePath();
    }

    /**
     * Content mode always returns an array, possibly empty. File mode returns null whenever
     * File.listFiles does, e.g. for a path that is not a directory.
     */
    public FileSupport[] listFiles() {
        if (content) {
            DocumentFile[] docArr = documentFile.listFiles();
            FileSupport[] fileArr = new FileSupport[docArr.length];
            for (int i = 0; i < docArr.length; i++) {
                fileArr[i] = new FileSupport(docArr[i]);
            }
            return fileArr;
        } else {
            File fileArray[] = file.listFiles();
            FileSupport[] fileSupportArray = null;
            if (fileArray != null) {
                fileSupportArray = new FileSupport[fileArray.length];
                for (int i = 0; i < fileArray.length; i++) {
                    fileSupportArray[i] = new FileSupport(fileArray[i]);
                }
            }
            return fileSupportArray;
        }
    }

    /**
     * In content mode, provider errors read as false, whereas isFile lets them propagate.
     */
    public boolean isDirectory() {
        if (content) {
            try {
                return documentFile.isDirectory();
            } catch (Exception e) {
                return false;
            }
        } else {
            return file.isDirectory();
        }
    }

    public boolean isFile() {
        return content ? documentFile.isFile() : file.isFile();
    }

    public boolean exists() {
        if (content) {
            try {
                return documentFile.exists();
            } catch (Exception e) {
                return false;
            }
        } else return file.exists();
    }

    public boolean delete() {
        return content ? documentFile.delete() : file.delete();
    }

    /**
     * Content mode creates nothing and reports true.
     */
    public boolean mkdirs() {
        return !content ? file.mkdirs() : true;
    }

    public String[] list() {
        if (content) {
            DocumentFile[] arr = documentFile.listFiles();
            String[] out = new String[arr.length];
            for (int i = 0; i < arr.length; i++) {
                out[i] = arr[i].getName();
            }
            return out;
        } else return file.list();
    }

    public long lastModified() {
        return content ? documentFile.lastModified() : file.lastModified();
    }

    public OutputStream getOutputStream(Context context) throws FileNotFoundException {
        return content ?
                context.getContentResolver().openOutputStream(documentFile.getUri())
                : new FileOutputStream(file);
    }

    public InputStream getInputStream(Context context) throws FileNotFoundException {
        return content ?
                context.getContentResolver().openInputStream(documentFile.getUri())
                : new FileInputStream(file);
    }

    /**
     * The order must match readObject: the static tree URI, the mode flag, then either the
     * document's URI string or the File.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(dataMinecraftWorlds);
        out.writeObject(content);
        if (content) {
            out.writeObject(documentFile.getUri().toString());
        } else {
            out.writeObject(file);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restoring one instance replaces the static URI for all instances and for the static
        // checks.
        dataMinecraftWorlds = (String) in.readObject();
        content = (boolean) in.readObject();
        if (content) {
            Uri uri = Uri.parse((String) in.readObject());
            // The document is rebuilt from its own URI with fromTreeUri.
            documentFile = DocumentFile.fromTreeUri(App.getContext(), uri);
        } else file = (File) in.readObject();
    }

    @Override
    public String toString() {
        return content ? documentFile.getName() : file.getName();
    }


    //SAF static methods

    public static boolean checkDataMinecraftWorlds(Context context) {

        // A cheap string test comes first, so a URI whose path lacks "minecraftWorlds" is rejected
        // without touching the provider.
        if (dataMinecraftWorlds.isEmpty() || !dataMinecraftWorlds.contains(controlContent)) {
            return false;
        }
        DocumentFile documentFile = fromTreeUri();
        // The resolved root must exist and be named exactly "minecraftWorlds", so picking its
        // parent or one of its children fails.
        if (documentFile != null && documentFile.exists()
                && documentFile.getName().equals(controlContent)) {
            return true;
        }
        return false;
    }

    /**
     * После пустой строки checkDataMinecraftWorlds возвращает ошибку доступа к папке.
     */
    public static void tempRemoveDataMinecraftWorlds() {
        dataMinecraftWorlds = "";
    }

    /**
     * Opens the system folder picker at the fixed document URI, asking for read, write and
     * persistable grants. The reply arrives in the activity's onActivityResult under
     * REQUEST_CODE_MW.
     */
    public static void permissionDataMinecraftWorlds(Activity activity) {

        Uri uri = Uri.parse(contentMinecraftWorlds);

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        try {

            FileSupport.safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, intent, REQUEST_CODE_MW);
        } catch (ActivityNotFoundException exception) {
            // Devices without a document picker get a toast instead of a crash.
            ToastUtil.show(activity, "Your device does not have a document reader app");
        }
    }

    /**
     * Acts only on REQUEST_CODE_MW with RESULT_OK and non-null data; any other reply leaves the
     * stored URI unchanged.
     */
    public static void result(int requestCode, int resultCode, Intent data, Activity activity) {
        if (requestCode == REQUEST_CODE_MW) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    dataMinecraftWorlds = data.getData().toString();
                    // Saved to preferences so that the next class load starts from the chosen
                    // folder.
                    SharedPreferenceManager.dataMinecraftWorlds.set(dataMinecraftWorlds);
                    activity.grantUriPermission(activity.getPackageName()
                            , data.getData()
                            , (Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    // Taking a persistable permission keeps access to the tree after the app
                    // restarts.
                    activity.getContentResolver().takePersistableUriPermission(data.getData()
                            , (Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                }
            }
        }
    }

    /**
     * Logs the call and does nothing for a null intent; otherwise it starts the activity for a
     * result with the given request code.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }

        activity.startActivityForResult(intent, requestCode);
    }
}
