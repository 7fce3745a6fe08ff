package com.lorleria.qyuilib.slideback.util;

public interface SlideBackCallBack {
    /**
     * Called when a swipe from the left edge has been carried through.
     */
    void onSlideBack();
}
