// Stand-in for PictureSelector's option builder (com.luck.picture.lib.PictureSelectionModel).
// forResult opens the system camera or image picker; with callBack set the picked images come
// back as LocalMedia through PictureSelectorActivity, otherwise the picker's result goes to the
// caller's onActivityResult. Crop, grid and GIF options are accepted and left to the system picker.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.tools.CallBackLisener;

public class PictureSelectionModel {
    private final Activity activity;
    private final boolean isCameraOnly;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private String imageFormat = ".png";
    private String outputCameraPath;
    private boolean compress;
    private int minimumCompressSize = 100;
    private String compressSavePath;
    private CallBackLisener callBackLisener;

    PictureSelectionModel(Activity activity, boolean isCameraOnly) {
        this.activity = activity;
        this.isCameraOnly = isCameraOnly;
    }

    public PictureSelectionModel imageFormat(String imageFormat) {
        this.imageFormat = imageFormat;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /**
     * This is ignored, so the system picker shows no camera entry. The library's grid adds one
     * when this is true.
     */
    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        this.outputCameraPath = outputCameraPath;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    /**
     * Picked images of at least this many KB get a compressed copy.
     */
    public PictureSelectionModel minimumCompressSize(int minimumCompressSize) {
        this.minimumCompressSize = minimumCompressSize;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel compressSavePath(String compressSavePath) {
        this.compressSavePath = compressSavePath;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        return this;
    }

    public PictureSelectionModel callBack(CallBackLisener callBackLisener) {
        this.callBackLisener = callBackLisener;
        return this;
    }

    public void forResult(int requestCode) {
        if (callBackLisener == null) {
            // On this path the caller gets the system picker's own Intent, so compression, image
            // format, output path and maxSelectNum are not applied; the library applies them
            // before returning.
            activity.startActivityForResult(PictureSelectorActivity.systemIntent(isCameraOnly, selectionMode), requestCode);
            return;
        }
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_KEY, PictureSelectorActivity.putCallBack(callBackLisener));
        intent.putExtra(PictureSelectorActivity.EXTRA_CAMERA, isCameraOnly);
        intent.putExtra(PictureSelectorActivity.EXTRA_MODE, selectionMode);
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX, maxSelectNum);
        intent.putExtra(PictureSelectorActivity.EXTRA_FORMAT, imageFormat);
        intent.putExtra(PictureSelectorActivity.EXTRA_OUTPUT, outputCameraPath);
        intent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
        intent.putExtra(PictureSelectorActivity.EXTRA_MIN_COMPRESS, minimumCompressSize);
        intent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS_PATH, compressSavePath);
        activity.startActivity(intent);
    }
}
