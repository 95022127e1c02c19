/*
 * Serializable record of one audio file: id, type, title, artist, size, length, path, fileLastTime
 * and a playing flag. Size and length are kept as ready-made strings. Most fields have only
 * setters. Getters exist just for length, path, title and the playing flag.
 */
package com.telrira.aiwirte.ui.material.entity;

import java.io.Serializable;

public class AudioEntity implements Serializable {
    private long fileId;
    private String type;
    private String title;
    private String artist;
    /**
     * These fields start at 0 and false and are package-private, so classes in this package can
     * read them without accessors.
     */
    long fileLastTime = 0;
    boolean isPlaying = false;
    /**
     * Size and length are stored as display text, so nothing here parses or validates them as
     * numbers.
     */
    String fileSize;// 音频大小
    String fileLength;// 音频长度
    String filePath;// 音频文件路径
    public final String getFileLength() {
        return this.fileLength;
    }
    public final String getFilePath() {
        return this.filePath;
    }
    public final String getTitle() {
        return this.title;
    }
    public final boolean isPlaying() {
        return this.isPlaying;
    }
    public final void setArtist(String artist) {
        this.artist = artist;
    }
    public final void setFileId(long fileId) {
        this.fileId = fileId;
    }
    public final void setFileLastTime(long fileLastTime) {
        this.fileLastTime = fileLastTime;
    }
    public final void setFileLength(String fileLength) {
        this.fileLength = fileLength;
    }
    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public final void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
    public final void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final void setType(String type) {
        this.type = type;
    }
}
