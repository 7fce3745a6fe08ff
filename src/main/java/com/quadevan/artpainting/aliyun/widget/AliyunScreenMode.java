/*
 * Two player layouts: Full asks for landscape, Small for portrait.
 */
package com.quadevan.artpainting.aliyun.widget;

public enum AliyunScreenMode {
    Small, Full
}
