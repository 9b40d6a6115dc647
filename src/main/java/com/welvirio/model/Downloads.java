/*
 * Holds a download record built in one step by its six-argument constructor; the class has no
 * no-argument constructor and no Gson annotations, and it is not Serializable, so it is filled by
 * code rather than parsed.
 */
package com.welvirio.model;

public class Downloads {

    /**
     * Arguments map one-to-one onto fields in the order id, position, status, file name, URL and
     * countdown id; swapping the three int arguments still compiles, so keep this order at call
     * sites.
     */
    public Downloads(int downloadId, int downloadPosition, int downloadStatus, String exportVideoFileName, String exportVideoUrl, String countdownId) {
        DownloadId = downloadId;
        DownloadPosition = downloadPosition;
        DownloadStatus = downloadStatus;
        ExportVideoFileName = exportVideoFileName;
        ExportVideoUrl = exportVideoUrl;
        CountdownId = countdownId;
    }
    private int DownloadId;

    public int getDownloadStatus() {
        return DownloadStatus;
    }
    public void setDownloadStatus(int downloadStatus) {
        DownloadStatus = downloadStatus;
    }
    /**
     * Status is a raw int; this class defines no named constants for its values.
     */
    private int DownloadStatus;

    public int getDownloadId() {
        return DownloadId;
    }
    public void setDownloadId(int downloadId) {
        DownloadId = downloadId;
    }

    public int getDownloadPosition() {
        return DownloadPosition;
    }
    public void setDownloadPosition(int downloadPosition) {
        DownloadPosition = downloadPosition;
    }
    private int DownloadPosition;

    public String getExportVideoFileName() {
        return ExportVideoFileName;
    }
    public void setExportVideoFileName(String exportVideoFileName) {
        ExportVideoFileName = exportVideoFileName;
    }
    private String ExportVideoFileName;

    public String getExportVideoUrl() {
        return ExportVideoUrl;
    }
    public void setExportVideoUrl(String exportVideoUrl) {
        ExportVideoUrl = exportVideoUrl;
    }
    private String ExportVideoUrl;

    public String getCountdownId() {
        return CountdownId;
    }
    public void setCountdownId(String countdownId) {
        CountdownId = countdownId;
    }
    private String CountdownId;
}
