// Stand-in for PictureSelector's own picking screen (com.luck.picture.lib): an invisible activity
// that opens the system camera or image picker, stores what the user picked as files and hands
// them to the CallBackLisener as LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.CallBackLisener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_KEY = "picture_key";
    static final String EXTRA_CAMERA = "picture_camera";
    static final String EXTRA_MODE = "picture_mode";
    static final String EXTRA_MAX = "picture_max";
    static final String EXTRA_FORMAT = "picture_format";
    static final String EXTRA_OUTPUT = "picture_output";
    static final String EXTRA_COMPRESS = "picture_compress";
    static final String EXTRA_MIN_COMPRESS = "picture_min_compress";
    static final String EXTRA_COMPRESS_PATH = "picture_compress_path";
    private static final int REQUEST_PICK = 909;
    private static final int MAX_COMPRESS_SIDE = 1280;

    private static final HashMap<String, CallBackLisener> callBacks = new HashMap<>();
    private static int nextKey;

    static String putCallBack(CallBackLisener callBackLisener) {
        String key = String.valueOf(++nextKey);
        callBacks.put(key, callBackLisener);
        return key;
    }

    static Intent systemIntent(boolean isCamera, int selectionMode) {
        if (isCamera) {
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        try {
            startActivityForResult(systemIntent(intent.getBooleanExtra(EXTRA_CAMERA, false),
                    intent.getIntExtra(EXTRA_MODE, PictureConfig.MULTIPLE)), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            deliver(new ArrayList<LocalMedia>());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            deliver(new ArrayList<LocalMedia>());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> result = readResult(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        }).start();
    }

    private void deliver(List<LocalMedia> result) {
        CallBackLisener callBackLisener = callBacks.remove(getIntent().getStringExtra(EXTRA_KEY));
        finish();
        if (callBackLisener != null) {
            callBackLisener.onResult(result);
        }
    }

    private List<LocalMedia> readResult(Intent data) {
        Intent intent = getIntent();
        String format = intent.getStringExtra(EXTRA_FORMAT);
        File outDir = dir(intent.getStringExtra(EXTRA_OUTPUT));
        List<LocalMedia> result = new ArrayList<>();
        List<File> files = new ArrayList<>();
        if (intent.getBooleanExtra(EXTRA_CAMERA, false)) {
            // The camera intent carries no EXTRA_OUTPUT, so the camera app returns only a small
            // thumbnail Bitmap in the "data" extra. The saved file is that thumbnail, not the
            // full-size photo the library's camera captures.
            Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                File file = new File(outDir, System.currentTimeMillis() + (format == null ? ".png" : format));
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.PNG, 100, out);
                    files.add(file);
                } catch (IOException ignored) {
                }
            }
        } else {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int max = intent.getIntExtra(EXTRA_MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE
                    ? 1 : intent.getIntExtra(EXTRA_MAX, 9);
            // The system picker cannot cap the count, so picks past maxSelectNum (one in SINGLE
            // mode) are silently dropped here; the library's grid stops the user from picking
            // them.
            for (int i = 0; i < uris.size() && i < max; i++) {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uris.get(i)));
                File file = new File(outDir, System.currentTimeMillis() + "_" + i + "." + (extension == null ? "jpg" : extension));
                try (InputStream in = getContentResolver().openInputStream(uris.get(i));
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (in != null && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    files.add(file);
                } catch (IOException ignored) {
                }
            }
        }
        boolean compress = intent.getBooleanExtra(EXTRA_COMPRESS, false);
        long minSize = intent.getIntExtra(EXTRA_MIN_COMPRESS, 100) * 1024L;
        File compressDir = dir(intent.getStringExtra(EXTRA_COMPRESS_PATH));
        for (File file : files) {
            String compressPath = compress && file.length() >= minSize ? compress(file, compressDir) : null;
            result.add(new LocalMedia(file.getAbsolutePath(), compressPath));
        }
        return result;
    }

    private File dir(String path) {
        File dir = path == null ? getCacheDir() : new File(path);
        dir.mkdirs();
        return dir;
    }

    private static String compress(File file, File dir) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A plain power-of-two downsample until the long side is at most 1280 px, then JPEG at
        // quality 80, takes the place of the library's compression. For example, 4000 by 3000
        // gives inSampleSize 4, which decodes to 1000 by 750.
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_COMPRESS_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        File out = new File(dir, "compress_" + file.getName() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
