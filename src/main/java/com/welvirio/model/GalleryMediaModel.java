/*
 * Value object for one gallery item. Callers build it from whichever model holds the media and
 * pass boxed values that may be null. The constructor turns those into primitives, so every getter
 * returns a plain int or boolean. Only the abuse flag can change after construction, through
 * setAbused, so a screen can mark an item as reported without rebuilding it. Instances are passed
 * as Serializable extras, so every field type must stay serializable.
 */
package com.welvirio.model;

import java.io.Serializable;

/**
 * One image or video shown by the gallery screens. Built locally from the media of a game, a
 * rating or a banner and passed between screens as a Serializable extra; never parsed from JSON.
 * Boxed constructor arguments that are null fall back to 0 / false.
 */
public class GalleryMediaModel implements Serializable {

    private final int fileType;
    private final String fileId;
    private final String fileUrl;
    private final String thumbnailFileId;
    private final String thumbnailFileUrl;
    private final String displayName;
    private final String profileImage;
    private final String dateTime;
    /**
     * The only non-final field, changed through setAbused.
     */
    private boolean isAbused;
    private final boolean isShowUserProfile;

    public GalleryMediaModel(Integer fileType, String fileId, String fileUrl, String thumbnailFileId,
                             String thumbnailFileUrl, String displayName, String profileImage,
                             String dateTime, Boolean isAbused, Boolean isShowUserProfile) {
        // Unboxing a null Integer would throw NullPointerException. A missing type becomes 0,
        // which is neither the image id nor the video id.
        this.fileType = fileType == null ? 0 : fileType;
        this.fileId = fileId;
        this.fileUrl = fileUrl;
        this.thumbnailFileId = thumbnailFileId;
        this.thumbnailFileUrl = thumbnailFileUrl;
        this.displayName = displayName;
        this.profileImage = profileImage;
        this.dateTime = dateTime;
        // Only Boolean.TRUE gives true here; null and Boolean.FALSE both give false.
        this.isAbused = isAbused != null && isAbused;
        this.isShowUserProfile = isShowUserProfile != null && isShowUserProfile;
    }

    /**
     * 1 for an image, 2 for a video (ConstantEnum.GameMediaType ids).
     */
    public int getFileType() {
        return fileType;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getThumbnailFileId() {
        return thumbnailFileId;
    }

    public String getThumbnailFileUrl() {
        return thumbnailFileUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getDateTime() {
        return dateTime;
    }

    public boolean getAbused() {
        return isAbused;
    }

    public void setAbused(boolean abused) {
        isAbused = abused;
    }

    public boolean getShowUserProfile() {
        return isShowUserProfile;
    }
}
