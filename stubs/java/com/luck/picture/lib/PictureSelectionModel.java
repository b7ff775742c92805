/** Stand-in for PictureSelector 2.x (PictureSelectionModel): the options of one pick, then the system picker or camera for a result. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final Activity activity;
    private final boolean camera;
    final Context context;
    boolean single;
    int maxSelectNum = 9;
    boolean compress;
    int minimumCompressSize;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
        this.context = activity.getApplicationContext();
    }

    /** The system picker shows no camera tile of ours, so this changes nothing. */
    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        single = mode == PictureConfig.SINGLE;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Files up to this many KB are not compressed. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSize = kb;
        return this;
    }

    /** Thumbnail size in the picker's grid; the system picker draws its own, so this changes nothing. */
    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    /** Quality of a cropped image; nothing is cropped here, so this changes nothing. */
    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    /** Starts the system camera or picker; the host's result comes back to the activity under requestCode. */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (!single && maxSelectNum > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        PictureSelector.lastRequest = this;
        activity.startActivityForResult(intent, requestCode);
    }
}
