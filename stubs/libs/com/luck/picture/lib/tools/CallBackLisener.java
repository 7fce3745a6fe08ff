// Stand-in for the PictureSelector variant's result callback (com.luck.picture.lib.tools.CallBackLisener).
package com.luck.picture.lib.tools;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface CallBackLisener {
    void onResult(List<LocalMedia> result);
}
