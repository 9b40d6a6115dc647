/*
 * Retrofit interface for the app's HTTP calls. Every method takes the target address through @Url,
 * so one interface serves all endpoints, and the client's base URL resolves relative addresses.
 * Overloads differ in whether an AccessToken header and request data are sent; the JSON POST and
 * GET methods return the raw ResponseBody for the caller to read and parse. The multipart methods
 * upload files and profile fields and return typed models, which require a matching converter on
 * the Retrofit client. A call does nothing until the returned Call is executed or enqueued.
 */
package com.welvirio.apis;

import com.welvirio.model.FileUploadModel;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.model.VideoThumbnailUploadModel;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

@SuppressWarnings("unused")
public interface APIService {

    /**
     * The Content-Type header is fixed here even though this overload sends no body.
     */
    @Headers("Content-Type:application/json")
    @POST
    Call<ResponseBody> PostRequest(@Url String url);

    /**
     * The token goes in a custom AccessToken header, not in Authorization; GetCall selects the
     * overloads without it when the token is empty.
     */
    @Headers("Content-Type:application/json")
    @POST
    Call<ResponseBody> PostRequest(@Header("AccessToken") String accessToken, @Url String url);

    /**
     * The caller builds the RequestBody, so it controls how the data is serialized.
     */
    @Headers("Content-Type:application/json")
    @POST
    Call<ResponseBody> PostRequest(@Url String url, @Body RequestBody postRequestBody);

    @Headers("Content-Type:application/json")
    @POST
    Call<ResponseBody> PostRequest(@Header("AccessToken") String accessToken, @Url String url, @Body RequestBody postRequestBody);

    /**
     * An unnamed MultipartBody.Part must carry its own form-data name and file name, which the
     * caller sets when building the part.
     */
    @Multipart
    @POST
    Call<FileUploadModel> FileUploadPost(@Header("AccessToken") String accessToken,
                                         @Url String url,
                                         @Part MultipartBody.Part file);

    /**
     * Each named RequestBody becomes a form field with that name; the profile image goes as a file
     * part whose name is set by the caller.
     */
    @Multipart
    @POST
    Call<GetRegistrationModel> UpdateProfileSimplePost(@Url String url,
                                                       @Part("FirstName") RequestBody firstName,
                                                       @Part("LastName") RequestBody lastName,
                                                       @Part("Email") RequestBody email,
                                                       @Part("Password") RequestBody password,
                                                       @Part("PasswordEnc") RequestBody passwordEnc,
                                                       @Part MultipartBody.Part profileImage,
                                                       @Part("FacebookId") RequestBody facebookId,
                                                       @Part("GoogleId") RequestBody googleId,
                                                       @Part("DeviceType") RequestBody deviceType,
                                                       @Part("DeviceToken") RequestBody deviceToken,
                                                       @Part("AppVersion") RequestBody appVersion,
                                                       @Part("Model") RequestBody model,
                                                       @Part("Os") RequestBody os,
                                                       @Part("InviteCodeId") RequestBody inviteCodeId
    );

    /**
     * Same fields as UpdateProfileSimplePost, but ProfileImage is sent as a named text field
     * rather than a file part.
     */
    @Multipart
    @POST
    Call<GetRegistrationModel> UpdateProfileFacebookGooglePost(@Url String url,
                                                               @Part("FirstName") RequestBody firstName,
                                                               @Part("LastName") RequestBody lastName,
                                                               @Part("Email") RequestBody email,
                                                               @Part("Password") RequestBody password,
                                                               @Part("PasswordEnc") RequestBody passwordEnc,
                                                               @Part("ProfileImage") RequestBody profileImage,
                                                               @Part("FacebookId") RequestBody facebookId,
                                                               @Part("GoogleId") RequestBody googleId,
                                                               @Part("DeviceType") RequestBody deviceType,
                                                               @Part("DeviceToken") RequestBody deviceToken,
                                                               @Part("AppVersion") RequestBody appVersion,
                                                               @Part("Model") RequestBody model,
                                                               @Part("Os") RequestBody os,
                                                               @Part("InviteCodeId") RequestBody inviteCodeId
    );


    /**
     * The GET variants mirror the POST overloads: with or without a token header, and with or
     * without data, which a GET carries in its query string as it can have no body.
     */
    @Headers("Content-Type:application/json")
    @GET
    Call<ResponseBody> GetRequest(@Url String url);

    /**
     * Token-header variant of the bare GET.
     */
    @Headers("Content-Type:application/json")
    @GET
    Call<ResponseBody> GetRequest(@Header("AccessToken") String accessToken, @Url String url);

    /**
     * Each map entry is appended to the URL as a query parameter; Retrofit rejects a null key or
     * value.
     */
    @Headers("Content-Type:application/json")
    @GET
    Call<ResponseBody> GetRequest(@Url String url, @QueryMap Map<String, String> getRequestQuery);

    @Headers("Content-Type:application/json")
    @GET
    Call<ResponseBody> GetRequest(@Header("AccessToken") String accessToken, @Url String url, @QueryMap Map<String, String> getRequestQuery);

    /**
     * Sends a FileId text field together with the thumbnail file part, whose form-data name comes
     * from the caller.
     */
    @Multipart
    @POST
    Call<VideoThumbnailUploadModel> ThumbnailFileUploadPost(@Header("AccessToken") String accessToken,
                                                            @Url String url,
                                                            @Part("FileId") RequestBody fileId,
                                                            @Part MultipartBody.Part thumbnailImage
    );

    /**
     * Profile edit that uploads a new image as a file part.
     */
    @Multipart
    @POST
    Call<GetRegistrationModel> EditProfileWithImage(@Header("AccessToken") String accessToken,
                                                    @Url String url,
                                                    @Part("FirstName") RequestBody FirstName,
                                                    @Part("LastName") RequestBody LastName,
                                                    @Part MultipartBody.Part ProfileImage,
                                                    @Part("LoginType") RequestBody LoginType
                                                    );

    /**
     * Same fields as EditProfileWithImage, with ProfileImage sent as a text field instead of a
     * file.
     */
    @Multipart
    @POST
    Call<GetRegistrationModel> EditProfileWithOutImage(@Header("AccessToken") String accessToken,
                                                    @Url String url,
                                                    @Part("FirstName") RequestBody FirstName,
                                                    @Part("LastName") RequestBody LastName,
                                                    @Part("ProfileImage") RequestBody ProfileImage,
                                                    @Part("LoginType") RequestBody LoginType
    );
}
