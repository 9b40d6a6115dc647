/*
 * Network availability helpers used before requests are made. The check reads the active network
 * from the system connectivity service, and the optional dialog offers to open the wireless
 * settings.
 */
package com.welvirio.apis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.welvirio.R;
import com.welvirio.utility.Globals;

/**
 * ConnectionDetector class for checking internet is available or not
 */

@SuppressWarnings({"WeakerAccess", "ConstantConditions", "deprecation", "unused", "unchecked", "rawtypes"})
public class ConnectionDetector {

    // True only when there is an active network that is both available and connected; a missing
    // connectivity manager or no active network gives false.
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (connectivityManager != null)
            info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.isConnected();
    }

    // The dialog is shown only on failure and only when asked for; showing it does not change the
    // return value, so callers still get false at once.
    public static boolean internetCheck(Activity activity, boolean isNoInternetDialog) {
        if (isConnectingToInternet(activity))
            return true;
        else {
            if (isNoInternetDialog)
                showInternetAlertDialog(activity);
            return false;
        }
    }

    // Confirming opens the system wireless settings screen; cancelling does nothing.
    private static void showInternetAlertDialog(Activity activity) {
        Globals.openConfirmationDialog(activity, new Globals.OnConfirmationDialogClickListener() {
            @Override
            public void OnConfirmationDialogCancelClick() {

            }

            @Override
            public void OnConfirmationDialogActionClick() {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                activity.startActivity(intent);
            }
        }, ContextCompat.getDrawable(activity, R.drawable.no_internet),
                activity.getString(R.string.msg_no_internet_title),
                activity.getString(R.string.msg_no_internet_message),
                activity.getString(R.string.msg_no_internet_goto_settings), true);
    }

}
