/*
 * Shows storage figures for the app and lets the user clear its cache, or its cache and downloaded
 * files. onCreateView binds the layout and asks the hosting VibezActivity to pause video and hide
 * its toolbar. It then fills three labels: free external storage in MB, the cache directory size,
 * and the size of the Download folder under the files directory. Taps on the two clear rows reach
 * onClick, which calls setClearAll (a confirmation dialog) or deleteCache. Both paths end in
 * deleteDir(int), which deletes files and rewrites the matching label. They rely on the context
 * field that onCreateView sets.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.Utils;

import java.io.File;

public class Storageusage extends Fragment implements View.OnClickListener {

    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.layoutClearall)
    RelativeLayout layoutClearall;
    @BindView(R.id.txtvibezdata)
    TextView txtvibezdata;
    @BindView(R.id.txtversname)
    TextView txtversname;
    @BindView(R.id.ttxcachedata)
    TextView ttxcachedata;
    @BindView(R.id.layoutClearsmartcache)
    RelativeLayout layoutClearsmartcache;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    /**
     * Set in onCreateView and cast to VibezActivity there and in the back handler, so the host
     * must be that activity.
     */
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_storageusage, container, false);
        ButterKnife.bind(this, v);
        context = getActivity();
        ((VibezActivity) context).pauseVideo();
        ((VibezActivity) context).hideToolbar(toolbar);
        usericon.setImageResource(R.mipmap.back);
        txtTitle.setText("Storage Usage");
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        // Free bytes are block size times available blocks, and integer division truncates to
        // whole MB. For example, 4096-byte blocks with 262144 free blocks give 1073741824 bytes,
        // which divided by 1048576 is 1024 MB.
        long megAvailable = bytesAvailable / 1048576;
        txtversname.setText(megAvailable + " MB");

        long size = 0;
        size += Utils.getDirSize(context.getCacheDir());
        // Concatenating with an empty string makes the formatted size a String for setText.
        ttxcachedata.setText("" + Utils.readableFileSize(size));

        long size3 = 0;
        // The downloads size is that of the Download folder in the app's files directory.
        size3 += Utils.getDirSize(new File(context.getFilesDir() + "/Download/"));
        Log.e("", "Available MB : " + size3);
        if (size3 > 0) {
            Log.e("", "Available MB : " + size3);
        }
        txtvibezdata.setText("" + Utils.readableFileSize(size3));
        // Listeners are attached only after every label has its first value.
        setListners();
        return v;
    }

    /**
     * The back icon first tries to hide the keyboard and ignores any exception from that, so the
     * fragment is still removed through the activity.
     */
    private void setListners() {
        layoutClearall.setOnClickListener(this);
        layoutClearsmartcache.setOnClickListener(this);
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {

                }
                ((VibezActivity) context).removeFragment(Storageusage.this);
            }
        });
    }


    /**
     * The arguments bundle is empty, and this class reads no arguments.
     */
    public static Storageusage newInstance() {
        Bundle args = new Bundle();
        Storageusage topMenuDialogFragment = new Storageusage();
        topMenuDialogFragment.setArguments(args);
        return topMenuDialogFragment;
    }

    @Override
    public void onClick(View view) {
        // Only the two clear rows use this listener. Any other id falls through with no action.
        switch (view.getId()) {
            case R.id.layoutClearall:
                // Exceptions are printed to the log only; the user sees nothing.
                try {
                    setClearAll(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layoutClearsmartcache:
                try {
                    deleteCache(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void setClearAll(Context mContext) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, R.style.AlertDialogCustom);

        } else {
            builder = new AlertDialog.Builder(mContext, R.style.AlertDialogCustom);
        }
        // Nothing is deleted unless the positive button is pressed. Cancel only dismisses the
        // dialog.
        builder.setTitle("Clear all data ?")
                .setMessage("\n" + getString(R.string.msg))
                .setPositiveButton("Clear", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Mode 1 clears the cache and the Download files and refreshes the
                        // downloads label, then VibezDAO.clearDownload is called.
                        deleteDir(1);
                        VibezDAO.clearDownload();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Deletes the cache directory itself, depth first. Only if every entry and the directory were
     * removed does deleteDir(0) run to refresh the cache label; otherwise an "err" toast appears.
     * Once the directory is gone, listFiles there returns null, so the loop is skipped and only
     * the label is updated. Exceptions are swallowed.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (deleteDir(dir)) {
                deleteDir(0);
            } else {
                Toast.makeText(context, "err", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes children before their parent, which is required because File.delete fails on a
     * non-empty directory. It stops at the first failed child and returns false, leaving later
     * entries in place. An empty directory is deleted directly. Null, or a path that is neither
     * file nor directory (for example, a missing one), returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    // 1 clears the cache and the downloads; any other value clears only the cache.
    public void deleteDir(int i) {
        // Delete results are ignored. For 1 the cache entries are deleted recursively; otherwise
        // only top-level entries are deleted, so non-empty subdirectories survive.
        if (i == 1) {
            File files1 = context.getCacheDir();
            File[] fileds = files1.listFiles();
            if (fileds != null)
                for (File filed : fileds) {
                    deleteDir(filed);
                }

            // Download entries are deleted one level deep, so a subdirectory that still has
            // contents stays.
            File files2 = new File(context.getFilesDir() + "/Download/");
            File[] fileds2 = files2.listFiles();
            if (fileds2 != null)
                for (File filed : fileds2) {
                    filed.delete();
                }
            // Size is measured again after deleting, so the label shows what actually remains.
            long size2 = 0;
            size2 += Utils.getDirSize(new File(context.getFilesDir() + "/Download/"));
            txtvibezdata.setText("" + Utils.readableFileSize(size2));
        } else {
            File files1 = context.getCacheDir();
            File[] fileds = files1.listFiles();
            if (fileds != null)
                for (File filed : fileds) {
                    filed.delete();
                }

            long size2 = 0;
            // This branch measures with Utils.getCache, while onCreateView uses Utils.getDirSize
            // for the same directory.
            size2 += Utils.getCache(context.getCacheDir());
            ttxcachedata.setText("" + Utils.readableFileSize(size2));
        }
    }
}
