/*
 * Launches the PictureSelector camera or gallery to pick images, first making sure the camera
 * permission set is held. Each of the six methods calls PermissionUtil.hasPermissions. When that
 * check passes, AppUtil.CreateFilePath runs and the selector starts at once. Otherwise
 * PermissionUtil.requestPermission is called: permissionGranted starts the same selector chain,
 * and permissionDenied shows a toast. Three overloads pass a caller-supplied request code to
 * forResult, so results come back to the calling Activity's onActivityResult; the other three
 * attach a CallBackLisener and use request code 909. Camera output and compressed copies both go
 * to AppUtil.getCachePath().
 */
package com.lorleria.qyuilib.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.CallBackLisener;
import com.lorleria.qyuilib.permission.PermissionListener;
import com.lorleria.qyuilib.permission.PermissionUtil;

public class ImageSelectUtil {
    /**
     * Opens the camera directly for one PNG photo, cropped only if enableCrop is true. The
     * parameters are final because the anonymous listener below reads them later, after the
     * permission request returns.
     */
    public static void openCamera(final Activity context, final boolean enableCrop, final int requestCode) {
        // When the check passes, the selector launches inside this call; otherwise the launch
        // waits until the user answers the permission request, and may never happen.
        if(PermissionUtil.hasPermissions(context, PermissionUtil.camera_permissions)) {
            // Runs before each launch in both branches, ahead of the cache path being handed to
            // the selector as the output and compression directory.
            AppUtil.CreateFilePath();
            // Single capture saved as .png with compression on, using 100 as the minimum size
            // below which images are left uncompressed. The free-style crop, rectangular dim
            // layer, crop frame and grid settings only affect the crop screen shown when
            // enableCrop is true.
            PictureSelector.create(context)
                    .openCamera(PictureMimeType.ofImage())
                    .imageFormat(".png")
                    .selectionMode(PictureConfig.SINGLE)
                    .setOutputCameraPath(AppUtil.getCachePath())
                    .enableCrop(enableCrop)
                    .minimumCompressSize(100)
                    .compress(true)
                    .isGif(true)
                    .compressSavePath(AppUtil.getCachePath())
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .forResult(requestCode);
        }else {
            // On this deferred path the listener repeats the chain above setting for setting, so
            // any change to the selector options must be made in both places.
            PermissionUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    // The granted array is not inspected; any call here launches the selector.
                    AppUtil.CreateFilePath();
                    PictureSelector.create(context)
                            .openCamera(PictureMimeType.ofImage())
                            .imageFormat(".png")
                            .selectionMode(PictureConfig.SINGLE)
                            .setOutputCameraPath(AppUtil.getCachePath())
                            .enableCrop(enableCrop)
                            .minimumCompressSize(100)
                            .compress(true)
                            .isGif(true)
                            .compressSavePath(AppUtil.getCachePath())
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(true)
                            .forResult(requestCode);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    // On denial the selector is never started; the user only sees a short toast
                    // asking them to enable the needed permissions in settings.
                    ToastUtils.showToast("请在设置中打开必要权限", Toast.LENGTH_SHORT);
                }
            },PermissionUtil.camera_permissions);
        }
    }
    /**
     * Opens the gallery in single-select mode with the same PNG, compression and crop settings as
     * openCamera. isShowCamera adds a camera entry inside the gallery, and photos taken there use
     * the .png format and the cache output path.
     */
    public static void openSinglePhoto(final Activity context,final boolean isShowCamera,final boolean enableCrop, final int requestCode) {
        // Gallery access is gated on the same camera_permissions set as openCamera.
        if(PermissionUtil.hasPermissions(context, PermissionUtil.camera_permissions)) {
            AppUtil.CreateFilePath();
            // Differs from openCamera's chain only by openGallery and isCamera;
            // PictureConfig.SINGLE lets just one image be chosen.
            PictureSelector.create(context)
                    .openGallery(PictureMimeType.ofImage())
                    .isCamera(isShowCamera)
                    .imageFormat(".png")
                    .selectionMode(PictureConfig.SINGLE)
                    .setOutputCameraPath(AppUtil.getCachePath())
                    .enableCrop(enableCrop)
                    .minimumCompressSize(100)
                    .compress(true)
                    .isGif(true)
                    .compressSavePath(AppUtil.getCachePath())
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .forResult(requestCode);
        }else {
            // Mirrors the immediate-launch chain above; keep both in step when editing.
            PermissionUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    AppUtil.CreateFilePath();
                    PictureSelector.create(context)
                            .openGallery(PictureMimeType.ofImage())
                            .isCamera(isShowCamera)
                            .imageFormat(".png")
                            .selectionMode(PictureConfig.SINGLE)
                            .setOutputCameraPath(AppUtil.getCachePath())
                            .enableCrop(enableCrop)
                            .minimumCompressSize(100)
                            .compress(true)
                            .isGif(true)
                            .compressSavePath(AppUtil.getCachePath())
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(true)
                            .forResult(requestCode);
                }

                // With the selector never started on this path, nothing arrives at
                // onActivityResult for requestCode.
                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    // Same denial handling as openCamera: toast only, no launch.
                    ToastUtils.showToast("请在设置中打开必要权限", Toast.LENGTH_SHORT);
                }
            },PermissionUtil.camera_permissions);
        }
    }

    /**
     * Multi-select gallery capped at maxSelectNum. Cropping is forced off, so there is no
     * enableCrop parameter and no crop-screen options in this chain.
     */
    public static void openMultiplePhoto(final Activity context,final int maxSelectNum,final boolean isShowCamera, final int requestCode) {
        if(PermissionUtil.hasPermissions(context, PermissionUtil.camera_permissions)) {
            AppUtil.CreateFilePath();
            // imageSpanCount(4) lays the gallery grid out in four columns; maxSelectNum is passed
            // through with no range check here.
            PictureSelector.create(context)
                    .openGallery(PictureMimeType.ofImage())
                    .isCamera(isShowCamera)
                    .imageFormat(".png")
                    .selectionMode(PictureConfig.MULTIPLE)
                    .imageSpanCount(4)
                    .setOutputCameraPath(AppUtil.getCachePath())
                    .enableCrop(false)
                    .minimumCompressSize(100)
                    .maxSelectNum(maxSelectNum)
                    .compress(true)
                    .isGif(true)
                    .compressSavePath(AppUtil.getCachePath())
                    .forResult(requestCode);
        }else {
            // Duplicate of the chain above for the deferred launch; edit both together.
            PermissionUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    AppUtil.CreateFilePath();
                    PictureSelector.create(context)
                            .openGallery(PictureMimeType.ofImage())
                            .isCamera(isShowCamera)
                            .imageFormat(".png")
                            .selectionMode(PictureConfig.MULTIPLE)
                            .imageSpanCount(4)
                            .setOutputCameraPath(AppUtil.getCachePath())
                            .enableCrop(false)
                            .minimumCompressSize(100)
                            .maxSelectNum(maxSelectNum)
                            .compress(true)
                            .isGif(true)
                            .compressSavePath(AppUtil.getCachePath())
                            .forResult(requestCode);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    // Toast only; the selector is not opened, so maxSelectNum and requestCode go
                    // unused.
                    ToastUtils.showToast("请在设置中打开必要权限", Toast.LENGTH_SHORT);
                }
            },PermissionUtil.camera_permissions);
        }
    }

    /**
     * Callback form of openCamera with identical capture and crop settings. callBackLisener is
     * attached to the selector, and the request code is fixed at 909 instead of being supplied by
     * the caller.
     */
    public static void openCamera(final Activity context, final boolean enableCrop, final CallBackLisener callBackLisener) {
        if(PermissionUtil.hasPermissions(context, PermissionUtil.camera_permissions)) {
            AppUtil.CreateFilePath();
            // callBack has to come before forResult, which ends the chain and starts the selector.
            PictureSelector.create(context)
                    .openCamera(PictureMimeType.ofImage())
                    .imageFormat(".png")
                    .selectionMode(PictureConfig.SINGLE)
                    .setOutputCameraPath(AppUtil.getCachePath())
                    .enableCrop(enableCrop)
                    .minimumCompressSize(100)
                    .compress(true)
                    .isGif(true)
                    .compressSavePath(AppUtil.getCachePath())
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .callBack(callBackLisener)
                    .forResult(909);
        }else {
            // The deferred launch carries the same callBackLisener and 909 as the immediate
            // branch.
            PermissionUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    AppUtil.CreateFilePath();
                    PictureSelector.create(context)
                            .openCamera(PictureMimeType.ofImage())
                            .imageFormat(".png")
                            .selectionMode(PictureConfig.SINGLE)
                            .setOutputCameraPath(AppUtil.getCachePath())
                            .enableCrop(enableCrop)
                            .minimumCompressSize(100)
                            .compress(true)
                            .isGif(true)
                            .compressSavePath(AppUtil.getCachePath())
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(true)
                            .callBack(callBackLisener)
                            .forResult(909);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    // Toast only; with no launch, neither 909 nor callBackLisener is used.
                    ToastUtils.showToast("请在设置中打开必要权限", Toast.LENGTH_SHORT);
                }
            },PermissionUtil.camera_permissions);
        }
    }
    /**
     * Callback form of openSinglePhoto with the same gallery, crop and compression settings; it is
     * tied to callBackLisener and request code 909.
     */
    public static void openSinglePhoto(final Activity context,final boolean isShowCamera,final boolean enableCrop, final CallBackLisener callBackLisener) {
        if(PermissionUtil.hasPermissions(context, PermissionUtil.camera_permissions)) {
            AppUtil.CreateFilePath();
            // setOutputCameraPath matters only when isShowCamera adds the camera entry; the rest
            // matches the request-code openSinglePhoto.
            PictureSelector.create(context)
                    .openGallery(PictureMimeType.ofImage())
                    .isCamera(isShowCamera)
                    .imageFormat(".png")
                    .selectionMode(PictureConfig.SINGLE)
                    .setOutputCameraPath(AppUtil.getCachePath())
                    .enableCrop(enableCrop)
                    .minimumCompressSize(100)
                    .compress(true)
                    .isGif(true)
                    .compressSavePath(AppUtil.getCachePath())
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .callBack(callBackLisener)
                    .forResult(909);
        }else {
            // Same chain as the immediate branch, run only once the permission is granted.
            PermissionUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    AppUtil.CreateFilePath();
                    PictureSelector.create(context)
                            .openGallery(PictureMimeType.ofImage())
                            .isCamera(isShowCamera)
                            .imageFormat(".png")
                            .selectionMode(PictureConfig.SINGLE)
                            .setOutputCameraPath(AppUtil.getCachePath())
                            .enableCrop(enableCrop)
                            .minimumCompressSize(100)
                            .compress(true)
                            .isGif(true)
                            .compressSavePath(AppUtil.getCachePath())
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(true)
                            .callBack(callBackLisener)
                            .forResult(909);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    ToastUtils.showToast("请在设置中打开必要权限", Toast.LENGTH_SHORT);
                }
            },PermissionUtil.camera_permissions);
        }
    }

    /**
     * Callback form of openMultiplePhoto: a four-column multi-select grid capped at maxSelectNum,
     * with no cropping and fixed request code 909.
     */
    public static void openMultiplePhoto(final Activity context,final int maxSelectNum,final boolean isShowCamera, final CallBackLisener callBackLisener) {
        if(PermissionUtil.hasPermissions(context, PermissionUtil.camera_permissions)) {
            AppUtil.CreateFilePath();
            // No crop options appear because enableCrop is fixed to false here.
            PictureSelector.create(context)
                    .openGallery(PictureMimeType.ofImage())
                    .isCamera(isShowCamera)
                    .imageFormat(".png")
                    .selectionMode(PictureConfig.MULTIPLE)
                    .imageSpanCount(4)
                    .setOutputCameraPath(AppUtil.getCachePath())
                    .enableCrop(false)
                    .minimumCompressSize(100)
                    .maxSelectNum(maxSelectNum)
                    .compress(true)
                    .isGif(true)
                    .compressSavePath(AppUtil.getCachePath())
                    .callBack(callBackLisener)
                    .forResult(909);
        }else {
            // Deferred copy of the chain above, including callBackLisener.
            PermissionUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    AppUtil.CreateFilePath();
                    PictureSelector.create(context)
                            .openGallery(PictureMimeType.ofImage())
                            .isCamera(isShowCamera)
                            .imageFormat(".png")
                            .selectionMode(PictureConfig.MULTIPLE)
                            .imageSpanCount(4)
                            .setOutputCameraPath(AppUtil.getCachePath())
                            .enableCrop(false)
                            .minimumCompressSize(100)
                            .maxSelectNum(maxSelectNum)
                            .compress(true)
                            .isGif(true)
                            .compressSavePath(AppUtil.getCachePath())
                            .callBack(callBackLisener)
                            .forResult(909);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    // Denial ends the call with a toast; callBackLisener is not invoked from this
                    // code.
                    ToastUtils.showToast("请在设置中打开必要权限", Toast.LENGTH_SHORT);
                }
            },PermissionUtil.camera_permissions);
        }
    }
}
