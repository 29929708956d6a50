/*
 * Read-only pair of a video's file name and its URL, exposed only through getters.
 */
package com.solnenor.hylobatidae.bean.entity;

/**
 * 服务介绍视频
 */
public class Video {
    private String fileName;
    // 视频地址(mp4)
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
