/*
 * Callback reporting whether the navigation bar is shown, and its height.
 */
package com.lorleria.qyuilib.interfaces;

public interface DeviceHasNavigationBarStatus {
    void navigationBarShowStatus(boolean isShow, int navigationBarHeight);
}
