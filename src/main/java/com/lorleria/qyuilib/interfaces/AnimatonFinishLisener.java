/*
 * Single callback invoked when an animation ends, reporting whether it completed.
 */
package com.lorleria.qyuilib.interfaces;

public interface AnimatonFinishLisener {
    /**
     * 动画结束时回调
     */
    void OnFinish(boolean isFinish);
}
