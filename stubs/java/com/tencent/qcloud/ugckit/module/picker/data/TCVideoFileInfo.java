// Working replacement of the media picker's file entry, written from its callers.
package com.tencent.qcloud.ugckit.module.picker.data;

/**
 * One picture found on the device.
 */
public class TCVideoFileInfo {
    private String filePath;
    private String fileName;

    public TCVideoFileInfo(String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
