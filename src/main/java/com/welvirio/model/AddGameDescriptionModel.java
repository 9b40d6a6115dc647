/*
 * Pairs a heading with its content text for one section of a game description. Both values come
 * from the constructor, and no JSON keys are declared.
 */
package com.welvirio.model;

import java.io.Serializable;

public class AddGameDescriptionModel implements Serializable {

    private String gameDescriptionHeading;
    private String gameDescriptionContent;

    public AddGameDescriptionModel(String gameDescriptionHeading, String gameDescriptionContent) {
        this.gameDescriptionHeading = gameDescriptionHeading;
        this.gameDescriptionContent = gameDescriptionContent;
    }

    public String getGameDescriptionHeading() {
        return gameDescriptionHeading;
    }

    public void setGameDescriptionHeading(String gameDescriptionHeading) {
        this.gameDescriptionHeading = gameDescriptionHeading;
    }

    public String getGameDescriptionContent() {
        return gameDescriptionContent;
    }

    public void setGameDescriptionContent(String gameDescriptionContent) {
        this.gameDescriptionContent = gameDescriptionContent;
    }
}
