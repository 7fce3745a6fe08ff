/*
 * Supplies page views to the MZBanner view of the mzbanner library. Each BannerViewHolder it
 * creates builds a centre-cropped ImageView in createView, and onBind loads the item's image and
 * wires its tap. The listener is read from the adapter at click time, so it can be set after the
 * banner is filled.
 */
package com.quadevan.artpainting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorleria.qyuilib.util.ImageLoadUtil;
import com.quadevan.artpainting.entity.HomeDateEntity;
import com.quadevan.artpainting.info.Contents;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * Pages of the home page's top banner: each shows its image and reports a tap to OnEventLisner.
 */
public class HomeBannerPageAdapter implements MZHolderCreator<HomeBannerPageAdapter.BannerViewHolder> {
    private OnEventLisner onEventLisner;

    public void setOnEventLisner(OnEventLisner onEventLisner) {
        this.onEventLisner = onEventLisner;
    }

    @Override
    public BannerViewHolder createViewHolder() {
        return new BannerViewHolder();
    }

    public class BannerViewHolder implements MZViewHolder<HomeDateEntity.DataBean.ListMapBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void onBind(Context context, final int position, final HomeDateEntity.DataBean.ListMapBean data) {
            // The item's img is a relative path and gets SERVICE_IP in front.
            ImageLoadUtil.showImage(context, Contents.SERVICE_IP + data.getImg(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing instead of failing.
                    if (onEventLisner != null) {
                        onEventLisner.OnEvent(position, data);
                    }
                }
            });
        }
    }

    public interface OnEventLisner {
        void OnEvent(int position, HomeDateEntity.DataBean.ListMapBean bean);
    }
}
