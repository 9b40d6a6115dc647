/*
 * Tracks one video upload by pairing the local paths of the video and its thumbnail with their
 * server paths. It also holds a server id and a delete flag. It has no Gson annotations.
 */
package com.welvirio.model;

import java.io.Serializable;

public class VideoFileUploadingModel implements Serializable {

    /**
     * Each path field is a plain String with no format check. Any of them may be null, for example
     * before the server has replied.
     */
    private String ServerId;
    private String LocalPath;
    private String ServerPath;
    private String LocalThumbnailPath;
    private String ServerThumbnailPath;
    /**
     * A Boolean object rather than a primitive, so it can be null. Using it directly in a
     * condition would then throw NullPointerException on unboxing.
     */
    private Boolean isDelete;

    /**
     * Takes all six values in a fixed order. The server id comes first, each local path comes
     * before its server path, and the video pair comes before the thumbnail pair.
     */
    public VideoFileUploadingModel(String serverId, String localPath,
                                   String serverPath, String localThumbnailPath,
                                   String serverThumbnailPath,Boolean isDelete) {
        ServerId = serverId;
        LocalPath = localPath;
        ServerPath = serverPath;
        LocalThumbnailPath = localThumbnailPath;
        ServerThumbnailPath = serverThumbnailPath;
        this.isDelete = isDelete;
    }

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

    public String getServerPath() {
        return ServerPath;
    }

    public void setServerPath(String serverPath) {
        ServerPath = serverPath;
    }

    public String getLocalThumbnailPath() {
        return LocalThumbnailPath;
    }

    public void setLocalThumbnailPath(String localThumbnailPath) {
        LocalThumbnailPath = localThumbnailPath;
    }

    public String getServerThumbnailPath() {
        return ServerThumbnailPath;
    }

    public void setServerThumbnailPath(String serverThumbnailPath) {
        ServerThumbnailPath = serverThumbnailPath;
    }

    /**
     * Returns the raw Boolean, so callers should compare with Boolean.TRUE or check for null.
     */
    public Boolean getDelete() {
        return isDelete;
    }

    public void setDelete(Boolean delete) {
        isDelete = delete;
    }
}
