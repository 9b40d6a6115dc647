/*
 * Maps a user-account response onto Java objects through Gson. A status (Message, IsSuccess) wraps
 * one Data object holding the user's ids, names, email, sign-in ids, device details, access token,
 * login type, update flags and a Configuration of two colour lists. Every String field in Data and
 * ColorList starts as "", and Configuration starts with empty lists. These classes have only the
 * implicit no-arg constructor, so Gson runs those initializers and a key missing from the JSON
 * leaves "" or an empty list rather than null. An explicit JSON null still stores null. All
 * classes are Serializable.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRegistrationModel implements Serializable {

    @SerializedName("Message")
    private String Message;
    /**
     * Null when the response has no Data object; the empty-string defaults inside Data only apply
     * once Data exists.
     */
    @SerializedName("Data")
    private Data Data;
    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("IsSuccess")
    private boolean IsSuccess;


    public GetRegistrationModel.Data getData() {
        return Data;
    }

    public void setData(GetRegistrationModel.Data data) {
        this.Data = data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }


    /**
     * User and device record. Because the string defaults survive parsing, a response without
     * GoogleId gives getGoogleId() equal to "", so an emptiness check, not a null check, tells
     * whether a value was sent.
     */
    public static class Data implements Serializable {
        /**
         * An int with no initializer: an absent key reads 0, which cannot be told apart from a
         * sent 0.
         */
        @SerializedName("LoginType")
        private int LoginType;
        @SerializedName("AccessToken")
        private String AccessToken = "";
        @SerializedName("Os")
        private String Os = "";
        @SerializedName("Model")
        private String Model = "";
        @SerializedName("AppVersion")
        private String AppVersion = "";
        @SerializedName("DeviceToken")
        private String DeviceToken = "";
        @SerializedName("DeviceType")
        private String DeviceType = "";
        @SerializedName("GoogleId")
        private String GoogleId = "";
        @SerializedName("FacebookId")
        private String FacebookId = "";
        @SerializedName("ProfileImage")
        private String ProfileImage = "";
        @SerializedName("Email")
        private String Email = "";
        @SerializedName("LastName")
        private String LastName = "";
        @SerializedName("FirstName")
        private String FirstName = "";
        @SerializedName("UserId")
        private String UserId = "";
        /**
         * Unlike the strings, it has no default, so it is null when the key is absent.
         */
        @SerializedName("Configuration")
        private Configuration Configuration;
        /**
         * Primitive flags that read false when absent.
         */
        @SerializedName("IsMinistryRoleAssigned")
        private boolean IsMinistryRoleAssigned;
        @SerializedName("ForceUpdateAndroid")
        private boolean ForceUpdateAndroid;
        /**
         * An int, while AppVersion above is a String, so comparing version 12 with "12" needs a
         * conversion. An absent key reads 0.
         */
        @SerializedName("AppVersionAndroid")
        private int AppVersionAndroid;
        @SerializedName("Password")
        private String Password = "";

        public int getAppVersionAndroid() {
            return AppVersionAndroid;
        }

        public void setAppVersionAndroid(int appVersionAndroid) {
            AppVersionAndroid = appVersionAndroid;
        }

        /**
         * The getter is named getIsForceUpdateAndroid and the setter setForceUpdateAndroid, but
         * both use the ForceUpdateAndroid field.
         */
        public boolean getIsForceUpdateAndroid() {
            return ForceUpdateAndroid;
        }

        public void setForceUpdateAndroid(boolean forceUpdateAndroid) {
            ForceUpdateAndroid = forceUpdateAndroid;
        }

        public boolean getIsMinistryRoleAssigned() {
            return IsMinistryRoleAssigned;
        }

        public void setIsMinistryRoleAssigned(boolean isMinistryRoleAssigned) {
            IsMinistryRoleAssigned = isMinistryRoleAssigned;
        }


        public Configuration getConfiguration() {
            return Configuration;
        }

        public void setConfiguration(Configuration configuration) {
            Configuration = configuration;
        }


        public String getAccessToken() {
            return AccessToken;
        }

        public void setAccessToken(String accessToken) {
            AccessToken = accessToken;
        }

        public String getOs() {
            return Os;
        }

        public void setOs(String os) {
            Os = os;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String model) {
            Model = model;
        }

        public String getAppVersion() {
            return AppVersion;
        }

        public void setAppVersion(String appVersion) {
            AppVersion = appVersion;
        }

        public String getDeviceToken() {
            return DeviceToken;
        }

        public void setDeviceToken(String deviceToken) {
            DeviceToken = deviceToken;
        }

        public String getDeviceType() {
            return DeviceType;
        }

        public void setDeviceType(String deviceType) {
            DeviceType = deviceType;
        }

        public String getGoogleId() {
            return GoogleId;
        }

        public void setGoogleId(String googleId) {
            GoogleId = googleId;
        }

        public String getFacebookId() {
            return FacebookId;
        }

        public void setFacebookId(String facebookId) {
            FacebookId = facebookId;
        }

        public String getProfileImage() {
            return ProfileImage;
        }

        public void setProfileImage(String profileImage) {
            ProfileImage = profileImage;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getLastName() {
            return LastName;
        }

        public void setLastName(String lastName) {
            LastName = lastName;
        }

        public String getFirstName() {
            return FirstName;
        }

        public void setFirstName(String firstName) {
            FirstName = firstName;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public int getLoginType() {
            return LoginType;
        }

        public void setLoginType(int loginType) {
            LoginType = loginType;
        }
    }

    /**
     * Both lists start empty, so the getters return an empty list rather than null when a key is
     * absent. An explicit JSON null or a setter call can still replace the list with null.
     */
    public static class Configuration implements Serializable {

        /**
         * Each instance gets its own list; the getters hand out that list itself, so changes
         * through it show in this Configuration.
         */
        @SerializedName("ColorList")
        private ArrayList<ColorList> ColorList = new ArrayList<>();
        @SerializedName("ColorList2")
        private ArrayList<ColorList> ColorList2 = new ArrayList<>();

        public ArrayList<ColorList> getColorList() {
            return ColorList;
        }

        public void setColorList(ArrayList<ColorList> colorList) {
            ColorList = colorList;
        }

        public ArrayList<ColorList> getColorList2() {
            return ColorList2;
        }

        public void setColorList2(ArrayList<ColorList> colorList2) {
            ColorList2 = colorList2;
        }
    }

    /**
     * One colour entry; both values default to "" when their keys are absent.
     */
    public static class ColorList implements Serializable {

        @SerializedName("ColorId")
        private String ColorId = "";
        @SerializedName("ColorCode")
        private String ColorCode = "";

        public String getColorCode() {
            return ColorCode;
        }

        public void setColorCode(String colorCode) {
            ColorCode = colorCode;
        }

        public String getColorId() {
            return ColorId;
        }

        public void setColorId(String colorId) {
            ColorId = colorId;
        }
    }

}
