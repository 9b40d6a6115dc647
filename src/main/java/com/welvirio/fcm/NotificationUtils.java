/*
 * Builds and posts notifications for three message kinds. Each show method puts the target
 * activity and its extras into an Intent and passes it to generateNotification. That method wraps
 * the intent in a one-shot PendingIntent, creates the "Grow_Game" channel on Android O and later,
 * and posts the notification under a time-derived id. showCountdownNotification can also, while
 * the app is running, request the countdown's exported video details. When the response holds a
 * usable URL and name, enqueueDownload queues the file into the public Downloads folder through
 * Globals and records it in Globals.downloadsList.
 */
package com.welvirio.fcm;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.APIService;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.RetrofitClient;
import com.welvirio.model.Downloads;
import com.welvirio.model.ExportVideoDetail;
import com.welvirio.utility.Constant;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;
import com.tonyodev.fetch2.Request;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationUtils {

    /**
     * The nid extra, under TGA_Notification_Sent_Id, goes to the opened activity along with the
     * launcher action and category.
     */
    public static void showNotification(Context context, Class<? extends AppCompatActivity> classToBopen,
                                        String title, String message, String nid) {
        Intent intent = new Intent(context, classToBopen);
        intent.putExtra(Constant.TGA_Notification_Sent_Id, nid);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK allows the activity to start from a non-activity context such as the messaging
        // service's application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        generateNotification(context, title, message, intent);
    }


    /**
     * The extra keys and values match those BannerPagerAdapter sends when a game-detail card is
     * tapped, so the same activity handles both entry points.
     */
    public static void showGameDescriptionNotification(Context context, Class<? extends AppCompatActivity> classToBopen,
                                                       String title, String message, String id, String nid) {
        Intent intent = new Intent(context, classToBopen);
        // CLEAR_TOP removes any activities above an existing instance of the target in its task
        // before it is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SelectedGameId", id);
        intent.putExtra("IsDeepLink", false);
        intent.putExtra(Constant.TGA_Notification_Sent_Id, nid);
        intent.putExtra("IsUserGame", false);

        generateNotification(context, title, message, intent);
    }

    public static void showCountdownNotification(Context context, Class<? extends AppCompatActivity> classToBopen,
                                                 String title, String message, String id) {
        // Globals is reached through the application context FacebookSdk holds, cast to the app's
        // own application class.
        Globals globals = (Globals) FacebookSdk.getApplicationContext();

        // The download request runs only while the app reports itself running. In every case the
        // notification is still posted below.
        if (globals.isAppRunning()) {
            doRequestForExportVideoDetails(globals.getUserDetails().getData().getAccessToken(), id);
        }

        Intent intent = new Intent(context, classToBopen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The countdown list receives only the countdown id and no nid.
        intent.putExtra("CountdownId", id);

        generateNotification(context, title, message, intent);
    }

    /**
     * Sends the request asynchronously and handles the reply in the Retrofit callback. Errors
     * thrown while building the request are caught and printed.
     */
    private static void doRequestForExportVideoDetails(String accessToken, String id) {
        try {
            APIService mAPIService;
            // A Retrofit client for base_url is obtained on every call.
            mAPIService = RetrofitClient.getClient(Globals.getContext().getString(R.string.base_url)).create(APIService.class);

            JSONObject mainObject = HttpRequestHandler.getInstance().setCountdownExportJson(id);

            // POSTs the JSON body, built from the countdown id, to the url_export_video_detail
            // path, with the access token as the first argument.
            mAPIService.PostRequest(accessToken, Globals.getContext().getString(R.string.url_export_video_detail),
                    RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), mainObject.toString())).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        // Retrofit leaves body() null for non-success HTTP codes, so only a
                        // successful reply is parsed.
                        if (response.body() != null) {
                            com.welvirio.model.ExportVideoDetail exportVideoDetailModel;
                            // string() consumes the response body, and its IOException is caught
                            // below.
                            exportVideoDetailModel = new Gson().fromJson(response.body().string(), ExportVideoDetail.class);

                            // A download starts only when the success flag, data, a non-empty URL
                            // and a non-empty name are all present. Any gap ends the callback
                            // without action.
                            if (exportVideoDetailModel != null && exportVideoDetailModel.getIsSuccess()) {
                                // download the exported video once its url and name are known
                                if (exportVideoDetailModel.getData() != null) {
                                    if (exportVideoDetailModel.getData().getExportedVideoUrl() != null &&
                                            !exportVideoDetailModel.getData().getExportedVideoUrl().isEmpty()) {
                                        if (exportVideoDetailModel.getData().getExportedVideoName() != null &&
                                                !exportVideoDetailModel.getData().getExportedVideoName().isEmpty()) {
                                            // The countdown id travels with the download so the
                                            // record in downloadsList can be tied back to its
                                            // countdown.
                                            enqueueDownload(exportVideoDetailModel.getData().getExportedVideoUrl(),
                                                    exportVideoDetailModel.getData().getExportedVideoName(),
                                                    id);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // A network failure leads to no retry and no message. The notification has already
                // been posted.
                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Nothing is queued unless WRITE_EXTERNAL_STORAGE is granted, and no message is given.
     */
    private static void enqueueDownload(String videoUrl, String videoName, String Countdown_Id) {
        if (checkWriteExternalPermission()) {
            Globals globals = (Globals) FacebookSdk.getApplicationContext();

            // save the exported video in the public downloads folder
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The name comes from the server and gets ".mp4" appended, so "clip" becomes
            // "<Downloads>/clip.mp4".
            String videoPath = folder.getPath() + File.separator + videoName + ".mp4";
            // Names holding ".." segments can resolve outside Downloads, such as "../clip". Those
            // are dropped here before anything is queued.
            if (!isInsideFolder(folder, new File(videoPath))) {
                return;
            }

            final Request request = new Request(videoUrl, videoPath);
            // Globals queues the fetch2 Request. The Downloads record added next starts at 0 and 0
            // with status DOWNLOADING.
            globals.addEnqueueDownload(request);

            // track the download in the global downloads list
            globals.downloadsList.add(new Downloads(
                    0,
                    0,
                    ConstantEnum.DownloadStatus.DOWNLOADING.getId(),
                    videoName,
                    videoUrl,
                    Countdown_Id
            ));
        }
    }

    /**
     * Canonical paths resolve ".." and links before comparison. The appended separator stops
     * "/x/Download2/a.mp4" from matching base "/x/Download/". A path that cannot be resolved
     * counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The remainder is never negative and is below Integer.MAX_VALUE, so the cast keeps it; for
     * example 2147483650 ms gives 3.
     */
    private static int currentTimeMillis() {
        return (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
    }

    private static void generateNotification(Context context, String title, String message, Intent intent) {

        // The value serves as both the PendingIntent request code and the notification id.
        // Notifications posted in different milliseconds therefore do not replace each other or
        // share a PendingIntent.
        int request_code = currentTimeMillis();

        // FLAG_ONE_SHOT lets the PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, request_code,
                intent, PendingIntent.FLAG_ONE_SHOT);

        // This channel id must match the one created below, or Android O and later will not show
        // the notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Grow_Game")
                .setColor(ContextCompat.getColor(context, R.color.color_green))
                .setSmallIcon((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_notification_trans : R.drawable.ic_notification)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(message)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent);

        // On API levels below O only the builder settings apply, and no channel is created.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // All notification have its own channel starting from android oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "Grow_Game";

            // Creating a channel whose id already exists keeps the existing channel, so running
            // this for every notification is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        if (notificationManager != null) {
            // Posted under request_code, the same number the PendingIntent uses.
            notificationManager.notify(request_code, notificationBuilder.build());
        }
    }

    private static boolean checkWriteExternalPermission() {
        // Checks whether this process, or one calling into it, holds the permission.
        return Globals.getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
