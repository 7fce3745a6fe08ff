/*
 * Keeps one in-memory list of downloads that mirrors a JSON file. The constructor loads the file
 * once, while addDownloadMediaInfo and deleteAllDownloadInfo change the list and rewrite the whole
 * file. A listener on the shared download manager rewrites an item when its state changes. Every
 * lookup matches items by vid plus quality, so adding the same pair again replaces the item rather
 * than duplicating it, and manager events only refresh items that are already stored.
 */
package com.quadevan.artpainting.aliyun.view.download;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloads kept on this device (one per vid and quality), stored as JSON in the app's files
 * directory. A stored item is saved again whenever the download manager reports a change of its state.
 */
public class DownloadDataProvider {
    private static DownloadDataProvider singleton;
    private final File file;
    private final AliyunDownloadManager downloadManager;
    /**
     * Stays empty if the file is missing, empty or unreadable, and is replaced by the loaded list
     * otherwise.
     */
    private List<AliyunDownloadMediaInfo> infos = new ArrayList<>();

    private DownloadDataProvider(Context context) {
        file = new File(context.getFilesDir(), "alivc_downloads.json");
        downloadManager = AliyunDownloadManager.getInstance(context);
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                // Gson returns null for an empty file and throws a RuntimeException subclass for
                // malformed JSON; both cases leave the empty list in place.
                List<AliyunDownloadMediaInfo> saved = new Gson().fromJson(reader, new TypeToken<List<AliyunDownloadMediaInfo>>() {
                }.getType());
                if (saved != null) {
                    infos = saved;
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Progress, prepare and m3u8 index events are not saved, so a stored item's progress is
        // the value it had at its last start, stop, wait, completion or error.
        downloadManager.addDownloadInfoListener(new AliyunDownloadInfoListener() {
            @Override
            public void onPrepared(List<AliyunDownloadMediaInfo> list) {
            }

            @Override
            public void onStart(AliyunDownloadMediaInfo info) {
                update(info);
            }

            @Override
            public void onProgress(AliyunDownloadMediaInfo info, int percent) {
            }

            @Override
            public void onStop(AliyunDownloadMediaInfo info) {
                update(info);
            }

            @Override
            public void onCompletion(AliyunDownloadMediaInfo info) {
                update(info);
            }

            @Override
            public void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId) {
                update(info);
            }

            @Override
            public void onWait(AliyunDownloadMediaInfo info) {
                update(info);
            }

            @Override
            public void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index) {
            }
        });
    }

    public static synchronized DownloadDataProvider getSingleton(Context context) {
        if (singleton == null) {
            // The application context is kept, so the singleton never holds an activity.
            singleton = new DownloadDataProvider(context.getApplicationContext());
        }
        return singleton;
    }

    public List<AliyunDownloadMediaInfo> getAllDownloadMediaInfo() {
        // A new list over the same item objects: callers can reorder or shrink it without touching
        // the store.
        return new ArrayList<>(infos);
    }

    public boolean hasAdded(AliyunDownloadMediaInfo info) {
        return indexOf(info) >= 0;
    }

    public void addDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        int index = indexOf(info);
        // Replacing in place keeps the item's position; a new pair is appended at the end, and
        // either way the whole file is rewritten.
        if (index >= 0) {
            infos.set(index, info);
        } else {
            infos.add(info);
        }
        save();
    }

    /**
     * Stops and drops each item from the download manager, deletes its file and removes it from the store.
     */
    public void deleteAllDownloadInfo(ArrayList<AlivcDownloadMediaInfo> list) {
        for (AlivcDownloadMediaInfo item : list) {
            AliyunDownloadMediaInfo info = item.getAliyunDownloadMediaInfo();
            downloadManager.removeDownloadMedia(info);
            // An item with no save path only leaves the manager and the store, since there is no
            // file to remove.
            if (!TextUtils.isEmpty(info.getSavePath())) {
                new File(info.getSavePath()).delete();
            }
            // Items not in the store are still removed from the manager above; one write after the
            // loop covers all removals.
            int index = indexOf(info);
            if (index >= 0) {
                infos.remove(index);
            }
        }
        save();
    }

    private void update(AliyunDownloadMediaInfo info) {
        // Events for pairs never added here are ignored, so only addDownloadMediaInfo grows the
        // store.
        if (hasAdded(info)) {
            addDownloadMediaInfo(info);
        }
    }

    private int indexOf(AliyunDownloadMediaInfo info) {
        for (int i = 0; i < infos.size(); i++) {
            AliyunDownloadMediaInfo saved = infos.get(i);
            // TextUtils.equals treats two nulls as equal, so items lacking a vid or quality match
            // each other.
            if (TextUtils.equals(saved.getVid(), info.getVid()) && TextUtils.equals(saved.getQuality(), info.getQuality())) {
                return i;
            }
        }
        return -1;
    }

    private void save() {
        // FileOutputStream truncates the file first. On an IOException the in-memory list still
        // holds the change, and the next save writes it.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(infos, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
