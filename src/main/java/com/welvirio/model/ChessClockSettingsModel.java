/*
 * Describes one clock setting: a minute count, a display name and whether it is selected. The
 * no-argument constructor leaves minutes at 0, the name null and selection false.
 */
package com.welvirio.model;

public class ChessClockSettingsModel {

    public int minutes;
    public String settingName;
    public boolean selectedStatus = false;

    public ChessClockSettingsModel(){

    }

    public ChessClockSettingsModel(int minutes, String settingName, boolean selectedStatus) {
        this.minutes = minutes;
        this.settingName = settingName;
        this.selectedStatus = selectedStatus;
    }

    public boolean getSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(boolean selectedStatus) {
        this.selectedStatus = selectedStatus;
    }
}
