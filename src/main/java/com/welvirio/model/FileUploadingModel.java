/*
 * Tracks one file across local and server storage: a server id, a local path and a server path,
 * plus add and delete flags, all set together by the only constructor.
 */
package com.welvirio.model;

import java.io.Serializable;

public class FileUploadingModel implements Serializable {

    /**
     * There is no no-argument constructor, so every field must be supplied at creation, null
     * included.
     */
    public FileUploadingModel(String serverId, String localPath, String serverPath, Boolean isDelete, Boolean isAdd) {
        ServerId = serverId;
        LocalPath = localPath;
        ServerPath = serverPath;
        this.isDelete = isDelete;
        this.isAdd = isAdd;
    }
    private String ServerId;

    public String getServerId() {
        return ServerId;
    }

    public void setServerId(String serverId) {
        ServerId = serverId;
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public void setLocalPath(String localPath) {
        LocalPath = localPath;
    }

    private String LocalPath;

    public String getServerPath() {
        return ServerPath;
    }

    public void setServerPath(String serverPath) {
        ServerPath = serverPath;
    }

    private String ServerPath;

    /**
     * Boxed Boolean, so getDelete and getAdd return null when null was passed in, and unboxing
     * such a result in a condition throws NullPointerException.
     */
    private Boolean isDelete;

    public Boolean getDelete() {
        return isDelete;
    }

    public void setDelete(Boolean delete) {
        isDelete = delete;
    }

    public Boolean getAdd() {
        return isAdd;
    }

    public void setAdd(Boolean add) {
        isAdd = add;
    }

    private Boolean isAdd;



}
