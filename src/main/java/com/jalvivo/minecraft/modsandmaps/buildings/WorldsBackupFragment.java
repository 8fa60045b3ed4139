/*
 * Lists the world backups found on storage and restores a chosen one into its world. viewSwitch
 * picks what to show. It shows the "no backups" message when DirWorlds.getBackupFiles returns null
 * or an empty array. Otherwise it shows the list if storage access is granted, or the permission
 * dialog plus a list built from the flat backup files. setListView reads backups on a background
 * thread, guarded by a static thread field and a per-instance one. It posts the newest-first
 * result to the UI thread. The adapter unpacks a backup, deletes its two files, drops the row and
 * calls back into viewSwitch when the list becomes empty.
 */
package com.jalvivo.minecraft.modsandmaps.buildings;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.App;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.buildings.leveldb.DirWorlds;
import com.jalvivo.minecraft.modsandmaps.buildings.leveldb.DirWorldsCopyFiles;
import com.jalvivo.minecraft.modsandmaps.buildings.leveldb.LeveldbSupport;
import com.jalvivo.minecraft.modsandmaps.dialogs.UniversalDialogFragment;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentAbstract;
import com.jalvivo.minecraft.modsandmaps.util.FileSupport;
import com.jalvivo.minecraft.modsandmaps.util.FilesUtils;
import com.jalvivo.minecraft.modsandmaps.util.PermissionSupport;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WorldsBackupFragment extends FragmentAbstract {

    public static final String TAG = "WorldsBackupFragment";

    /**
     * Shared by every instance of this fragment; non-null while any instance's load thread is
     * running, and cleared by the instance that started it.
     */
    private static Thread setListViewThread;
    private BackupsMapAdapter backupsAdapter;
    private View progressBar, messageNoBackups, dialogPermission;
    private RecyclerView listBackups;
    /**
     * Kept so onDestroyView can remove it from PermissionSupport.permissionDialogResultList, where
     * request() adds it.
     */
    private PermissionSupport.PermissionDialogResult permissionDialogResult;
    /**
     * Non-null only while this instance's own load is running; lets setListView tell its own load
     * apart from another instance's.
     */
    private Thread setListViewThreadLocal;

    /**
     * The title comes from the application context because a fragment is not yet attached to an
     * activity while it is being constructed.
     */
    public WorldsBackupFragment() {
        setFragmentTitle(App.getContext().getString(R.string.world_backup));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_worlds_backup, container, false);
        dialogPermission = v.findViewById(R.id.dialog_permission);
        messageNoBackups = v.findViewById(R.id.message_no_backups);
        listBackups = v.findViewById(R.id.list_backups);
        progressBar = v.findViewById(R.id.progressBar_choose);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on every change of hidden state, including when the fragment becomes hidden.
        setActionBarTitle(getString(R.string.backup));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts empty; its empty-list callback re-runs viewSwitch with the fragment's
        // current root view.
        backupsAdapter = new BackupsMapAdapter(this, new ArrayList<>(), dialogPermission, () -> viewSwitch(getView()));
        listBackups.setAdapter(backupsAdapter);
        listBackups.setLayoutManager(new LinearLayoutManager(getContext()));
        viewSwitch(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checking on resume picks up backups or permission changes made while the fragment was
        // not in the foreground.
        viewSwitch(getView());
    }

    // region VIEW SWITCH

    /**
     * Shows the backup list, the permission dialog or the "no backups" message.
     */
    private void viewSwitch(View view) {
        // All three views are hidden first, so at most one of them is visible afterwards; during
        // loading only the progress bar shows.
        dialogPermission.setVisibility(View.GONE);
        messageNoBackups.setVisibility(View.GONE);
        listBackups.setVisibility(View.GONE);

        File[] buildingsFile = DirWorlds.getBackupFiles();

        // Permission is asked for only when there is something to restore; a null array is treated
        // the same as an empty one.
        boolean permissionRequestUse = buildingsFile != null && buildingsFile.length > 0;

        if (permissionRequestUse) {
            if (PermissionSupport.checkPermissionExternalStorageManager(getActivity())) {
                // With access granted, backups are found by scanning each world directory
                // (isSurvival true).
                setListView(true);
            } else {
                dialogPermission.setVisibility(View.VISIBLE);

                PermissionForFragment permissionDialog;
                // From API 30, a two-paragraph text is used; older versions get a single bullet
                // line.
                if (Build.VERSION.SDK_INT > 29) {
                    String buildingsBuildingRequiresPermissionsR = getString(R.string.buildings_building_requires_permissions_r_d1) + "\n\n" + getString(R.string.buildings_building_requires_permissions_r_d2);
                    permissionDialog = new PermissionForFragment(R.string.buildings_building_requires_permissions_r, buildingsBuildingRequiresPermissionsR);
                } else {
                    String buildingsCompleteAccessToExternalMemory = "• " + getString(R.string.buildings_complete_access_to_external_memory);
                    permissionDialog = new PermissionForFragment(R.string.buildings_building_requires_permissions, buildingsCompleteAccessToExternalMemory);
                }
                // Captured because inside the anonymous class below, "this" refers to the result
                // object, not the fragment.
                WorldsBackupFragment fragment = this;

                permissionDialog.setPermissionDialogResult(permissionDialogResult = new PermissionSupport.PermissionDialogResult() {
                    @Override
                    public void result(boolean result, boolean again) {
                        // The progress indicator is hidden before the outcome is handled, whether
                        // it is granted or denied.
                        permissionDialog.permissionSupport.showProgress(false, this);
                        if (result) {
                            viewSwitch(null);
                        } else {
                            ToastUtil.show(getActivity(), R.string.permission_denied);
                        }
                    }

                    @Override
                    public void request(PermissionSupport.PermissionDialogResult permissionDialogResult) {
                        // Registering in the shared list is what lets the outcome come back to
                        // this object; onDestroyView unregisters it.
                        PermissionSupport.permissionDialogResultList.add(this);
                        PermissionSupport.requestExternalStorageManager(this);
                    }

                    @Override
                    public void onActivityResult() {
                        // From API 30 the request opened the worlds folder picker, so the granted
                        // folder is checked. On older versions no result is delivered from here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            result(FileSupport.checkDataMinecraftWorlds(getActivity()), false);
                        }
                    }

                    @Override
                    public Fragment getFragment() {
                        return (Fragment) fragment;
                    }
                });

                // Binds the permission dialog's controls inside the fragment's root view.
                permissionDialog.onCreateView(view);

                // Without permission, the list is still loaded from the flat backup files; restore
                // clicks stay blocked while the permission dialog is visible.
                setListView(false);
            }
        } else {
            messageNoBackups.setVisibility(View.VISIBLE);
        }
    }
    // endregion

    // region setListViews
    private void setListView(boolean isSurvival) {

        // Уже запущен
        if (setListViewThread != null && setListViewThreadLocal == null) {
            new Thread(() -> {
                Thread runningThread = WorldsBackupFragment.setListViewThread;
                if (runningThread != null) {
                    try {
                        runningThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                            setListView(isSurvival);
                        }
                    });
                }
            }).start();
            return;
        }
        // This instance is already loading, so the call is dropped; the running load will refresh
        // the list when it finishes.
        if (setListViewThreadLocal != null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);

        final Thread[] finalSetListViewThreadLocal = new Thread[1];
        finalSetListViewThreadLocal[0] = new Thread(() -> {
            List<DirWorlds> dirWorldsFilter = new ArrayList<>();
            // Each world directory is kept only if both of its backup files exist and its backup
            // text reads successfully.
            if (isSurvival) {
                List<DirWorlds> dirWorlds = LeveldbSupport.getDirsUserMaps(false, getActivity());
                List<DirWorlds> dirWorldsDelete = new ArrayList<>();
                for (DirWorlds dir : dirWorlds) {
                    File[] buildingsFiles = dir.getBackupFile();
                    // Index 0 is the archive that restore unpacks; index 1 is the companion file
                    // deleted with it.
                    boolean containsBackupFiles = buildingsFiles[0].exists() && buildingsFiles[1].exists();
                    // Файл есть
                    if (containsBackupFiles) {
                        // Чтение
                        boolean readBackup = dir.readTextBackup();
                        // Небыло прочитано
                        if (!readBackup) {
                            dirWorldsDelete.add(dir);
                        }
                    } else {
                        dirWorldsDelete.add(dir);
                    }
                }
                // Удаление
                dirWorlds.removeAll(dirWorldsDelete);
                dirWorldsFilter = dirWorlds;
            } else {
                // Чтение обвёртки

                File[] dirBuildingsOrMaps = DirWorlds.getBackupFiles();
                for (File fileDirBuildingsOrMap : dirBuildingsOrMaps) {
                    if (fileDirBuildingsOrMap.isFile()) {
                        FileSupport dirChild = new FileSupport(FilesUtils.getDirMinecraftWORLDS(false) + File.separator + fileDirBuildingsOrMap.getName());
                        DirWorlds dirBuildingsOrMap = new DirWorlds(dirChild, false);

                        // Чтение
                        boolean readBackup = dirBuildingsOrMap.readTextBackup();
                        // Было прочитано?
                        if (readBackup) {
                            // Добавить
                            dirWorldsFilter.add(dirBuildingsOrMap);
                        }
                    }
                }
            }
            // If the fragment is detached, no UI update happens, but both thread fields are still
            // cleared so the next call can start a load.
            if (getActivity() != null) {
                List<DirWorlds> finalDirWorldsFilter = dirWorldsFilter;
                getActivity().runOnUiThread(() -> {
                    if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                        progressBar.setVisibility(View.GONE);
                        backupsAdapter.clear();
                        if (finalDirWorldsFilter.size() == 0) {
                            dialogPermission.setVisibility(View.GONE);
                            messageNoBackups.setVisibility(View.VISIBLE);
                            listBackups.setVisibility(View.GONE);
                        } else {
                            // Sorted by descending timeBackup, so a backup with time 200 comes
                            // before one with time 100.
                            Collections.sort(finalDirWorldsFilter, (o1, o2) -> Long.compare(o2.timeBackup, o1.timeBackup));
                            listBackups.setVisibility(View.VISIBLE);
                            backupsAdapter.addAll(finalDirWorldsFilter);
                        }
                        // Notifies even when the result is empty, so rows left from an earlier
                        // load disappear.
                        backupsAdapter.notifyDataSetChanged();
                    }
                    // These are cleared even if the activity is finishing. This runnable is posted
                    // before the load thread ends, so a waiter's retry, posted after its join
                    // returns, runs after these fields are null.
                    setListViewThread = null;
                    setListViewThreadLocal = null;
                });
            } else {
                setListViewThread = null;
                setListViewThreadLocal = null;
            }
        });
        // Both fields are published before start, so any call arriving during the load sees it as
        // running.
        setListViewThread = finalSetListViewThreadLocal[0];
        setListViewThreadLocal = setListViewThread;
        setListViewThreadLocal.start();
    }
    // endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the callback stops a late permission result from reaching this fragment after
        // its view is gone.
        if (permissionDialogResult != null) {
            PermissionSupport.permissionDialogResultList.remove(permissionDialogResult);
        }
    }

    // region ADAPTERS
    private static class BackupsMapAdapter extends RecyclerView.Adapter<BackupsMapAdapter.ViewHolder> {

        private final View dialogPermission;

        public final Context context;
        /**
         * The list passed in is owned and mutated by this adapter, by clear, addAll and removal
         * after a restore.
         */
        public final List<DirWorlds> dirWorlds;
        public final WorldsBackupFragment wbf;
        private final OnEmptyList onEmptyList;

        public BackupsMapAdapter(WorldsBackupFragment wbf, List<DirWorlds> dirWorlds, View dialogPermission, OnEmptyList onEmptyList) {
            this.dialogPermission = dialogPermission;
            this.context = wbf.getActivity();
            this.wbf = wbf;
            this.dirWorlds = dirWorlds;
            this.onEmptyList = onEmptyList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.layout_item_list_worlds_backup, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DirWorlds dirWorld = dirWorlds.get(position);
            // Binding is skipped if the row is null or the item layout lacks any of the expected
            // views.
            if (dirWorld == null || holder.buttonRecover == null || holder.world == null || holder.date == null) {
                return;
            }

            holder.world.setText(dirWorld.toString());
            // Formats the backup time as day, month and two-digit year.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy");
            String dataString = simpleDateFormat.format(new Date(dirWorld.timeBackup));
            holder.date.setText(dataString);
            holder.buttonRecover.setOnClickListener(v -> {

                // Restoring is ignored while the permission dialog is showing.
                if (dialogPermission.getVisibility() != View.GONE) {
                    return;
                }

                // The fragment must be attached to use its parent fragment manager for the
                // dialogs.
                if (!wbf.isAdded()) {
                    return;
                }

                new UniversalDialogFragment(R.string.buildings_world_recovered)
                        .setDescription(UniversalDialogFragment.TypeDescription.FIRST, context.getString(R.string.buildings_world_recovered_dialog) + "\n" + simpleDateFormat.format(new Date(dirWorld.timeBackup)))
                        .setButton(R.string.dialogYes, v1 -> {

                            // Unpacks the archive at index 0 into the world's db; this runs in the
                            // click handler, on the UI thread.
                            boolean unpackZip = DirWorldsCopyFiles.unpackZip(context, new FileSupport(dirWorld.getBackupFile()[0]), dirWorld.db, false);
                            Log.i(TAG, "unpackZip = " + unpackZip);
                            if (unpackZip) {
                                // The backup files are deleted only after a successful unpack. The
                                // row is removed only when both deletes succeed; otherwise it
                                // stays in the list.
                                if (dirWorld.getBackupFile()[0].delete()) {
                                    Log.i(TAG, "getBackupFile()[0].delete() = true");
                                    if (dirWorld.getBackupFile()[1].delete()) {
                                        Log.i(TAG, "getBackupFile()[1].delete() = true");
                                        dirWorlds.remove(dirWorld);
                                        // When the last row goes, viewSwitch re-runs and shows the
                                        // "no backups" message if no backup files remain.
                                        if (dirWorlds.size() == 0) {
                                            onEmptyList.thisListEmpty();
                                        }
                                        notifyDataSetChanged();
                                    } else {
                                        Log.i(TAG, "getBackupFile()[1].delete() = false");
                                    }
                                } else {
                                    Log.i(TAG, "getBackupFile()[0].delete() = false");
                                }
                            }

                            // The result dialog reports whether the unpack succeeded, not whether
                            // the backup files were deleted.
                            new UniversalDialogFragment(unpackZip ? R.string.buildings_recovery_complete : R.string.buildings_recovery_failed)
                                    .setDescription(UniversalDialogFragment.TypeDescription.FIRST, dirWorld.nameWorldBackup + "\n" + simpleDateFormat.format(new Date(dirWorld.timeBackup)))
                                    .setButton(R.string.continue_button, v2 -> {

                                    })
                                    .show(wbf.getParentFragmentManager(), "buildings_world_recovered");

                        }, R.string.dialogNo, v1 -> {

                        })
                        .show(wbf.getParentFragmentManager(), "buildings_world_recovered");
            });
        }

        @Override
        public int getItemCount() {
            return dirWorlds.size();
        }

        /**
         * clear and addAll change the list without notifying the view; the caller must call
         * notifyDataSetChanged, as setListView does.
         */
        public void clear() {
            dirWorlds.clear();
        }

        public void addAll(Collection<? extends DirWorlds> collection) {
            dirWorlds.addAll(collection);
        }


        public static class ViewHolder extends RecyclerView.ViewHolder {
            Button buttonRecover;
            /**
             * These fields are null if the item layout lacks the matching ids; onBindViewHolder
             * checks them before use.
             */
            TextView world, date;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                buttonRecover = itemView.findViewById(R.id.button_recover);
                world = itemView.findViewById(R.id.textView_world);
                date = itemView.findViewById(R.id.textView_date);
            }
        }

        // Interface
        interface OnEmptyList {
            /**
             * Called by the adapter when a restore removes its last row.
             */
            void thisListEmpty();
        }
    }
    // endregion

}
