package com.quadevan.artpainting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorleria.qyuilib.util.ImageLoadUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The lesson player of the order and cached-video screens, with a cover image.
 */
public class DetailsVideo extends StandardGSYVideoPlayer {

    public DetailsVideo(Context context) {
        super(context);
    }

    public DetailsVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the cover at url as the thumb, with placeholderRes until it loads.
     */
    public void loadCoverImage(String url, int placeholderRes) {
        ImageView cover = new ImageView(getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoadUtil.showImage(getContext(), url, placeholderRes, placeholderRes, cover);
        setThumbImageView(cover);
    }
}
