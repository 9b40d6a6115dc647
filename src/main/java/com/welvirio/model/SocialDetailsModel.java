/*
 * Holds a user's name, email, Facebook id, Google id and profile image. It has no Gson
 * annotations, so a Gson serialisation uses the field names themselves as keys.
 */
package com.welvirio.model;

import java.io.Serializable;

public class SocialDetailsModel implements Serializable {

    /**
     * Each field stays null unless a non-null value is passed in. Nothing here requires both
     * provider ids or either of them.
     */
    private String Name;
    private String Email;
    private String FacebookId;
    private String GoogleId;
    private String ProfileImage;

    /**
     * Stores the five arguments as given, in this order, with no validation. Passing the ids in
     * swapped positions would silently store them under the wrong provider.
     */
    public SocialDetailsModel(String name, String email, String facebookId, String googleId, String profileImage) {
        Name = name;
        Email = email;
        FacebookId = facebookId;
        GoogleId = googleId;
        ProfileImage = profileImage;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getFacebookId() {
        return FacebookId;
    }

    public void setFacebookId(String facebookId) {
        FacebookId = facebookId;
    }

    public String getGoogleId() {
        return GoogleId;
    }

    public void setGoogleId(String googleId) {
        GoogleId = googleId;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }
}
