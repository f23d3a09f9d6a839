// Stand-in for the Aliyun player SDK's AliyunScreenMode (com.aliyun.vodplayerview.widget): the
// two screen modes of AliyunVodPlayerView.
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small, Full
}
