/*
 * Plain holder for one notification shown by NotiMsgAdp. Every field is a String and stays null
 * until set, and the picture path counts as absent when it is null or empty.
 */
package com.weldaro.qschool;

/**
 * One stored notification: date, title, text and the path of its picture, which may be empty.
 */
public class NotiMsg {
    private String msgDate;
    private String msgTitle;
    private String msgData;
    /**
     * A file system path, which the adapter decodes directly with Drawable.createFromPath.
     */
    private String msgpicPath;

    public String getmsgDate() {
        return msgDate;
    }

    public void setmsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public String getmsgTitle() {
        return msgTitle;
    }

    public void setmsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getmsgData() {
        return msgData;
    }

    public void setmsgData(String msgData) {
        this.msgData = msgData;
    }

    public String getmsgpicPath() {
        return msgpicPath;
    }

    public void setmsgpicPath(String msgpicPath) {
        this.msgpicPath = msgpicPath;
    }
}
