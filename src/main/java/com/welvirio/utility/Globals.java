/*
 * Acts as the app's Application object: it sets up app-wide libraries at start and offers static
 * helpers for toasts, dialogs, the keyboard, Base64, JSON, sharing, sound and layout sizing. Its
 * instance methods read and write one private SharedPreferences file, and the user profile is kept
 * there as Gson JSON under "User_Map". Logout calls the server, then clears the profile and many
 * other stored keys and restarts at the login screen. Downloads run through a lazily created Fetch
 * instance that reports back to this class, which updates the matching entry in downloadsList by
 * URL and sends a local broadcast with the progress. The static context is set in onCreate, so any
 * code that calls getContext depends on onCreate having run first.
 */
package com.welvirio.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.StrictMode;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.downloader.PRDownloader;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvirio.R;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.ResponseListener;
import com.welvirio.login_registration.LoginActivity;
import com.welvirio.model.Downloads;
import com.welvirio.model.GetRegistrationModel;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.HttpUrlConnectionDownloader;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.Func;

import es.dmoral.toasty.Toasty;

import io.github.dravalia.FragmentStack;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Globals extends MultiDexApplication implements FetchListener {

    /**
     * Holds the application context. It is assigned in onCreate and stays null before that.
     */
    public static Context context;
    /**
     * Both preference objects are created lazily by getSharedPref and getEditor, then reused.
     * Every setter in this class writes through the same single editor.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String gameId;
    public Fetch fetch; //for download
    /**
     * Callers add entries here. The Fetch listener callbacks find an entry by comparing its export
     * video URL with the download's URL, then update its id and status in place.
     */
    public ArrayList<Downloads> downloadsList = new ArrayList<>(); //to maintain download progress list
    boolean isUserGame;

    /**
     * Returns the context stored in onCreate, or null if onCreate has not run yet.
     */
    public static Context getContext() {
        return context;
    }

    //use this function to show the toast in the center of the screen
    public static void showToast(Context context, String message) {
        // A null or empty message, or a null context, shows nothing.
        if (message != null && !message.isEmpty() && context != null) {
            //normal style toast
            Toast toast = Toasty.normal(context, message, Toast.LENGTH_SHORT);
            // The background and text styling are applied only when the toast has a view and that
            // view contains the toast_text id. Otherwise Toasty's own look is kept.
            View view = toast.getView();
            if (view != null) {
                view.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_background));
                TextView toastText = view.findViewById(R.id.toast_text);
                if (toastText != null) {
                    toastText.setText(message);
                    toastText.setTextColor(ContextCompat.getColor(context, R.color.color_light_black));
                }
            }
            // Centred with zero x and y offsets, unlike showToastBottom, which lifts the toast
            // from the bottom edge.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    //use this function to show the toast near the bottom of the screen
    public static void showToastBottom(Context context, String message) {
        if (message != null && !message.isEmpty() && context != null) {
            //normal style toast
            Toast toast = Toasty.normal(context, message, Toast.LENGTH_LONG);
            View view = toast.getView();
            if (view != null) {
                view.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_background));
                TextView toastText = view.findViewById(R.id.toast_text);
                if (toastText != null) {
                    toastText.setText(message);
                    toastText.setTextColor(ContextCompat.getColor(context, R.color.color_light_black));
                }
            }
            // getDimension already returns dim_30 in pixels, and convertDpToPixels then multiplies
            // that by densityDpi/160. So if dim_30 reads as 60 px on a 320 dpi screen, the offset
            // becomes 120 px.
            toast.setGravity(Gravity.BOTTOM, 0, convertDpToPixels(context, (int) context.getResources().getDimension(R.dimen.dim_30)));
            toast.show();
        }
    }

    //parse user details information in form of json String
    //to save on shared preferences
    public static String toJsonString(GetRegistrationModel userDetails) {
        String jsonStr = null;
        // A null model gives a null string, so callers that store the result remove the value
        // instead of saving text.
        if (userDetails == null) {
            return jsonStr;
        }
        // The TypeToken supplies the exact type to Gson for both serialising and parsing, so the
        // two directions match.
        Type type = new TypeToken<GetRegistrationModel>() {
        }.getType();
        jsonStr = new Gson().toJson(userDetails, type);
        return jsonStr;
    }

    //parse string value in form of generic pojo class object
    public static GetRegistrationModel toUserDetails(String stringDetails) {
        GetRegistrationModel pojo = null;
        // Null input gives null. Gson also returns null for an empty string, which is how
        // getUserDetails yields null when no profile is stored.
        if (stringDetails == null) {
            return pojo;
        }
        Type type = new TypeToken<GetRegistrationModel>() {
        }.getType();
        pojo = new Gson().fromJson(stringDetails, type);
        return pojo;
    }

    // check whether string contains json object or not
    public static boolean isJSONValid(String data) {
        // Valid means the text parses either as a JSON object or, failing that, as a JSON array.
        // Anything else returns false.
        try {
            new JSONObject(data);
        } catch (JSONException ex) {
            try {
                new JSONArray(data);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    // this function is basically used to open keyboard and focus on input view.
    public static void showKeyboard(Activity context, AppCompatEditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to open the keyboard even if it was not explicitly
        // requested. The edit text then takes focus so typing goes into it.
        imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();
    }

    // this function is basically used to hide the keyboard from the view
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, requireNonNull throws. The catch below only prints the error,
            // so the keyboard is left as it is.
            Objects.requireNonNull(inputMethodManager).hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike hideKeyboard, this version falls back to a new, unattached View when nothing has
     * focus, so the hide call is still made instead of throwing.
     */
    public static void hideKeyboard1(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view is currently focused; create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getBase64EncodedString(String data) {
        String encodedString = "";
        try {
            // The text is encoded as UTF-8 and Base64 with NO_WRAP, so the result has no line
            // breaks. For example, "abc" becomes "YWJj". A null input throws inside the try, and
            // the method returns "".
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            encodedString = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedString;
    }

    public static String getBase64DecodedString(String string) {
        String decodedString = "";
        try {
            // DEFAULT decoding accepts line breaks in the input. Invalid Base64 or a null string
            // is caught, and the method returns "".
            byte[] data = Base64.decode(string.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            // The bytes are turned into text with the platform default charset, not with the UTF-8
            // set explicitly when encoding.
            decodedString = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodedString;
    }


    //this will open confirmation dialog
    //if there is no need to show image you can pass image resource as null
    public static void openConfirmationDialog(Activity activity, OnConfirmationDialogClickListener onClickListener,
                                              Drawable imageResource, String title, String message, String actionText, Boolean isShowImage) {
        // Returns without showing anything when the activity is finishing, since a dialog cannot
        // attach to it then.
        if (activity.isFinishing()) return;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled by back press or an outside tap, so only the cancel and
        // action views close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirmation);
        if (dialog.getWindow() != null) {
            // The window spans the full width and sits at the bottom of the screen over a
            // transparent background, so only the layout's own shape is visible.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        AppCompatImageView ivImage = dialog.findViewById(R.id.iv_image);
        AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_title);
        AppCompatTextView tvBody = dialog.findViewById(R.id.tv_message);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        AppCompatTextView tvAction = dialog.findViewById(R.id.tv_action);

        // The drawable is used only when isShowImage is true. When it is false, imageResource is
        // ignored and may be null.
        if (isShowImage) {
            ivImage.setImageDrawable(imageResource);
            ivImage.setVisibility(View.VISIBLE);
        } else {
            ivImage.setVisibility(View.GONE);
        }

        tvTitle.setText(title);
        tvBody.setText(message);
        tvAction.setText(actionText);

        tvCancel.setOnClickListener(v -> {
            // The dialog is closed first and the listener is called afterwards, so the listener
            // runs once the dialog is already going away.
            dialog.cancel();
            onClickListener.OnConfirmationDialogCancelClick();
        });

        tvAction.setOnClickListener(v -> {
            dialog.cancel();
            onClickListener.OnConfirmationDialogActionClick();
        });

        dialog.show();
    }

    /**
     * This follows the same flow as openConfirmationDialog, but with a landscape theme and layout,
     * different view ids and a button for the action. No window size or gravity is set, so those
     * come from the theme.
     */
    public static void openConfirmationDialogForLandscapeMode(Activity activity, OnConfirmationDialogClickListener onClickListener,
                                                              Drawable imageResource, String title, String message, String actionText, Boolean isShowImage) {
        if (activity.isFinishing()) return;
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog_theme_landscape);
        dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirmation_landscape);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        AppCompatImageView ivImage = dialog.findViewById(R.id.iv_confirmation_image);
        AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_confirmation_title);
        AppCompatTextView tvBody = dialog.findViewById(R.id.tv_confirmation_message);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.btn_cancel);
        AppCompatButton tvAction = dialog.findViewById(R.id.tv_action);

        if (isShowImage) {
            ivImage.setImageDrawable(imageResource);
            ivImage.setVisibility(View.VISIBLE);
        } else {
            ivImage.setVisibility(View.GONE);
        }

        tvTitle.setText(title);
        tvBody.setText(message);
        tvAction.setText(actionText);

        tvCancel.setOnClickListener(v -> {
            dialog.cancel();
            onClickListener.OnConfirmationDialogCancelClick();
        });

        tvAction.setOnClickListener(v -> {
            dialog.cancel();
            onClickListener.OnConfirmationDialogActionClick();
        });

        dialog.show();


    }

    public static void shareData(Context context, String data) {
        try {
            // Builds a plain-text send intent with a subject string and the given data, then shows
            // the system chooser. Any failure, such as having no activity to start from, is only
            // printed.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.text_share_invite_code));
            sendIntent.putExtra(Intent.EXTRA_TEXT, data);
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.text_share_via)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playSoundFromAssets(Context context, String assetsPath) {
        try {
            // Each call creates its own player, so sounds started by separate calls can overlap.
            MediaPlayer mp = new MediaPlayer();
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
                mp = new MediaPlayer();
            }
            AssetFileDescriptor descriptor = context.getAssets().openFd(assetsPath);
            // The offset and length are needed because an asset's descriptor points into the
            // packaged file, not at a separate file.
            mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor is closed once the data source has been set. prepare then loads
            // synchronously on the calling thread before start.
            descriptor.close();
            mp.prepare();
            mp.setVolume(1f, 1f);
            mp.setLooping(false);
            mp.start();
            // The player releases itself when playback ends. A failure anywhere above is only
            // printed and no sound plays.
            mp.setOnCompletionListener(MediaPlayer::release);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBadgeCount(Context context, int count) {
        // Puts the number on the launcher icon through ShortcutBadger. performLogout passes 0.
        ShortcutBadger.applyCount(context, count);
    }

    public static LinearLayout.LayoutParams getScreenLayout(Context context) {
        // Masking the screen layout leaves only its size bucket: small, normal, large, xlarge or
        // undefined.
        int SCREENSIZE = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int spanCount = 4;
        float spanMargin = 0.25f;

        switch (SCREENSIZE) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                spanCount = 2;
                spanMargin = 0.25f;
                break;

            // The default case covers undefined and any other size bucket. The order of the cases
            // does not matter because each one ends with break.
            default:
                spanCount = 2;
                spanMargin = 0.2f;
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                spanCount = 3;
                spanMargin = 0.25f;
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                spanCount = 4;
                spanMargin = 0.3f;
                break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                spanCount = 5;
                spanMargin = 0.25f;
                break;
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // The spanMargin share of the screen width is left unused, and the rest is split into
        // spanCount columns. For example, a normal screen 1080 px wide gives 1080 - 270 = 810 px,
        // divided by 3 = 270 px per item, with dim_8 margins left and right. The context must be
        // an Activity because of the cast above.
        int width = (int) (displaymetrics.widthPixels - displaymetrics.widthPixels * spanMargin);
        int divideWidth = (int) (width / spanCount);
        int margin = (int) context.getResources().getDimension(R.dimen.dim_8);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(divideWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, 0, margin, 0);
        return layoutParams;
    }

    public static int convertDpToPixels(Context context, int dpValue) {
        // A densityDpi of 160 is the 1x baseline. For example, at 480 dpi the scale is 3, so 16 dp
        // becomes 48 px.
        final float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return Math.round(dpValue * scale);
    }

    /**
     * Checks whether a color is dark, based on the weighted brightness of its red, green and blue parts.
     *
     * @param colorValue - give color code
     * @return - return the boolean value, if color code is dark then true.
     */
    public static boolean isColorDark(int colorValue) {
        // Brightness weights green most and blue least, and darkness is one minus that brightness
        // as a 0 to 1 share. White gives darkness 0 and returns false, black gives 1 and returns
        // true, and exactly 0.5 counts as dark.
        double darkness = 1 - (0.299 * Color.red(colorValue) + 0.587 * Color.green(colorValue) + 0.114 * Color.blue(colorValue)) / 255;
        return !(darkness < 0.5);
    }

    public void onCreate() {
        super.onCreate();
        // The static context is set before anything else so that code run from here on can use
        // getContext.
        context = getApplicationContext();
        MultiDex.install(context);
        FacebookSdk.fullyInitialize();
        // The adapter's isLoggable always returns false, so Logger calls in the app produce no
        // output.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
        PRDownloader.initialize(getApplicationContext());
        // permitAll turns off StrictMode thread checks, so disk or network access on the calling
        // thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // On every FragmentStack transition, the current top fragment is hidden rather than
        // removed, so it keeps its state underneath. Each transition also uses the open animation.
        FragmentStack.globalConfig().transitionInterceptor(((manager, fragmentTransaction) -> {
            Fragment lastFragment = manager.getLastFragment();
            if (lastFragment != null) {
                fragmentTransaction.hide(lastFragment);
            }
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        })).setup();
    }

    //To open custom type dialog open this function and get the click on the interface method
    public void show_dialog(Context context, String title, String msg, CharSequence[] items, boolean isCancelable, final OptionDialogClickHandlerListener optionDialogClickHandlerListener) {
        // The message is set only when it is non-empty. A tapped item's dialog and index are
        // passed straight to the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setTitle(title);
        if (msg != null && !msg.isEmpty()) {
            builder.setMessage(msg);
        }
        builder.setCancelable(isCancelable);
        builder.setItems(items, (dialogInterface, i) -> optionDialogClickHandlerListener.OnItemClick(dialogInterface, i));
        builder.show();
    }

    /**
     * Both callbacks run after the confirmation dialog has been cancelled.
     */
    public interface OnConfirmationDialogClickListener {
        void OnConfirmationDialogCancelClick();

        void OnConfirmationDialogActionClick();
    }

    public interface OptionDialogClickHandlerListener {
        void OnItemClick(DialogInterface dialog, int which);
    }

    /**
     * All preferences in this class live in this one private file, opened on first use.
     */
    public SharedPreferences getSharedPref() {
        if (sp == null) {
            sp = getSharedPreferences("TGA_Secrets", Context.MODE_PRIVATE);
        }
        return sp;
    }

    public SharedPreferences.Editor getEditor() {
        // Every setter reuses this one editor and calls commit, which writes synchronously, so
        // each value is saved before the setter returns.
        if (editor == null) {
            editor = getSharedPref().edit();
        }
        return editor;
    }

    //get profile from shared preferences
    public GetRegistrationModel getUserDetails() {
        // Returns null when nothing is stored. Clearing writes null, which removes the key, so the
        // read falls back to "", and Gson turns an empty string into null.
        return toUserDetails(getStringFromPreference("User_Map"));
    }

    //set profile in shared preferences
    public void setUserDetails(GetRegistrationModel userDetails) {
        // A model whose data is null is treated like no profile, and the stored profile is
        // removed.
        if (userDetails != null && userDetails.getData() != null) {
            setStringToPreference("User_Map", toJsonString(userDetails));
        } else {
            setStringToPreference("User_Map", null);
        }
    }

    public String getFCM_DeviceToken() {
        // Returns "" when no token has been saved.
        return getSharedPref().getString("DeviceToken", "");
    }

    public void setFCM_DeviceToken(String FCM_DeviceToken) {
        getEditor().putString("DeviceToken", FCM_DeviceToken);
        getEditor().commit();
    }


    public void doLogout(final Activity activity) {
        // The logout request is sent with the stored access token. Whether it succeeds or fails,
        // performLogout runs, so the user is always logged out locally. A stored profile with data
        // is required, because getUserDetails is dereferenced before the request starts.
        new GetCall(activity, getString(R.string.url_logout), null, false, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                performLogout(activity);
            }

            @Override
            public void onFailedToPostCall(int responseCode, String responseMsg, String error) {
                performLogout(activity);
            }
        }).execute(getUserDetails().getData().getAccessToken());
    }

    public void performLogout(Activity activity) {
        // The profile is cleared first. Notifications, the badge and the other stored keys and
        // lists are reset next, and only then are the screens closed.
        setUserDetails(null);
        //clear notification if anything there
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        Globals.setBadgeCount(Globals.getContext(), 0);
        setBooleanToPreference("isInviteCodeValidateOnce", false);
        setStringToPreference("MyInviteCode", "");
        setStringToPreference(Constant.TGA_Last_Added_List_Id, "");
        // String.valueOf on an empty list stores the text "[]".
        setStringToPreference(Constant.TGA_Score_Board_List, String.valueOf(new ArrayList<>()));
        setBooleanToPreference("IsProfileUpdated", false);
        PreferenceUtils.getInstance().setAllPollingList("All_Polling_List", new ArrayList<>());
        PreferenceUtils.getInstance().setAllPollingList("RemoveOptionId", new ArrayList<>());
        PreferenceUtils.getInstance().setAllNameList("All_Name_List", new ArrayList<>());
        PreferenceUtils.getInstance().setAllNameList("All_WheelName_List", new ArrayList<>());
        PreferenceUtils.getInstance().setStringToPref("ListId", "");
        PreferenceUtils.getInstance().setStringToPref("WheelListId", "");

        // finishAffinity closes this activity and those below it in the task with the same
        // affinity. The login screen is then started from the finishing activity.
        activity.finishAffinity();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public boolean getBooleanFromPreference(String key) {
        // Returns false for a missing key.
        return getSharedPref().getBoolean(key, false);
    }

    public void setBooleanToPreference(String key, boolean value) {
        getEditor().putBoolean(key, value);
        getEditor().commit();
    }

    public String getStringFromPreference(String key) {
        // Returns "" for a missing key, and also after the key was set to null, since that removes
        // it.
        return getSharedPref().getString(key, "");
    }

    public void setStringToPreference(String key, String value) {
        getEditor().putString(key, value);
        getEditor().commit();
    }

    public int getIntegerFromPreference(String key) {
        // Returns 0 for a missing key.
        return getSharedPref().getInt(key, 0);
    }

    public void setIntegerToPreference(String key, int value) {
        getEditor().putInt(key, value);
        getEditor().commit();
    }

    public long getLongFromPreference(String key) {
        // Returns 0 for a missing key.
        return getSharedPref().getLong(key, 0L);
    }

    public void setLongToPreference(String key, long value) {
        getEditor().putLong(key, value);
        getEditor().commit();
    }


    public String getGameId() {
        // Held only in memory on the application object, so it is lost when the process ends.
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public boolean isUserGame() {
        // Held only in memory on the application object, like gameId.
        return isUserGame;
    }

    public void setUserGame(boolean userGame) {
        isUserGame = userGame;
    }

    public void initDownloadManager() {
        // The Fetch instance is built only once. It retries when the network returns, starts
        // queued downloads automatically, and uses a sequential HttpURLConnection downloader. This
        // object is registered as the listener, so every download made through this instance
        // reports to the callbacks below.
        if (fetch == null) {
            FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                    .enableRetryOnNetworkGain(true)
                    .enableAutoStart(true)
                    .setHttpDownloader(new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.SEQUENTIAL))
                    .build();
            fetch = Fetch.Impl.getInstance(fetchConfiguration);
            fetch.addListener(this);
        }
    }

    public void addEnqueueDownload(Request request) {
        // The download manager is created on first use, so callers need not call
        // initDownloadManager first.
        if (fetch == null)
            initDownloadManager();
        try {
            // Both enqueue callbacks are empty. A download's outcome is seen only through the
            // listener methods and downloadsList.
            fetch.enqueue(request, new Func<Request>() {
                @Override
                public void call(@NotNull Request result) {

                }
            }, new Func<com.tonyodev.fetch2.Error>() {
                @Override
                public void call(@NotNull com.tonyodev.fetch2.Error result) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This callback and the other empty ones leave downloadsList untouched and send no broadcast.
     */
    @Override
    public void onAdded(@NotNull Download download) {

    }

    @Override
    public void onQueued(@NotNull Download download, boolean waitingOnNetwork) {

    }

    @Override
    public void onWaitingNetwork(@NotNull Download download) {

    }

    @Override
    public void onCompleted(@NotNull Download download) {
        // The loop stops at the first entry whose export URL equals the download's URL, so only
        // that entry is updated and broadcast. A download with no matching entry is ignored.
        if (downloadsList == null || downloadsList.isEmpty()) {
            return;
        }
        for (int i = 0; i < downloadsList.size(); i++) {
            Downloads newdownload = downloadsList.get(i);
            if (newdownload.getExportVideoUrl().equals(download.getUrl())) {
                newdownload.setDownloadId(download.getId());
                newdownload.setDownloadStatus(ConstantEnum.DownloadStatus.COMPLETED.getId());
                // The item's countdown id is sent, so receivers find the row wherever it now
                // stands in their list.
                shareDownloadProgress(download.getProgress(), downloadsList.get(i).getCountdownId(), ConstantEnum.DownloadStatus.COMPLETED.getId());
                break;
            }
        }
    }

    @Override
    public void onError(@NotNull Download download, @NotNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
        if (downloadsList == null || downloadsList.isEmpty()) {
            return;
        }
        for (int i = 0; i < downloadsList.size(); i++) {
            Downloads newdownload = downloadsList.get(i);
            if (newdownload.getExportVideoUrl().equals(download.getUrl())) {
                newdownload.setDownloadId(download.getId());
                newdownload.setDownloadStatus(ConstantEnum.DownloadStatus.FAILED.getId());
                shareDownloadProgress(download.getProgress(), downloadsList.get(i).getCountdownId(), ConstantEnum.DownloadStatus.FAILED.getId());
                break;
            }
        }
    }

    @Override
    public void onDownloadBlockUpdated(@NotNull Download download, @NotNull DownloadBlock downloadBlock, int totalBlocks) {

    }

    @Override
    public void onStarted(@NotNull Download download, @NotNull List<? extends DownloadBlock> list, int totalBlocks) {

    }

    @Override
    public void onProgress(@NotNull Download download, long etaInMilliseconds, long downloadedBytesPerSecond) {
        if (downloadsList == null || downloadsList.isEmpty()) {
            return;
        }
        for (int i = 0; i < downloadsList.size(); i++) {
            Downloads newdownload = downloadsList.get(i);
            if (newdownload.getExportVideoUrl().equals(download.getUrl())) {
                newdownload.setDownloadId(download.getId());
                newdownload.setDownloadStatus(ConstantEnum.DownloadStatus.DOWNLOADING.getId());
                shareDownloadProgress(download.getProgress(), downloadsList.get(i).getCountdownId(), ConstantEnum.DownloadStatus.DOWNLOADING.getId());
                break;
            }
        }
    }

    @Override
    public void onPaused(@NotNull Download download) {

    }

    @Override
    public void onResumed(@NotNull Download download) {

    }

    @Override
    public void onCancelled(@NotNull Download download) {

    }

    @Override
    public void onRemoved(@NotNull Download download) {
        if (downloadsList == null || downloadsList.isEmpty()) {
            return;
        }
        for (int i = 0; i < downloadsList.size(); i++) {
            Downloads newdownload = downloadsList.get(i);
            if (newdownload.getExportVideoUrl().equals(download.getUrl())) {
                newdownload.setDownloadId(download.getId());
                newdownload.setDownloadStatus(ConstantEnum.DownloadStatus.CANCEL.getId());
                // The item's status is set to CANCEL, and the broadcast carries the same CANCEL
                // id, so receivers see the status stored on the item.
                shareDownloadProgress(download.getProgress(), downloadsList.get(i).getCountdownId(), ConstantEnum.DownloadStatus.CANCEL.getId());
                break;
            }
        }
    }

    @Override
    public void onDeleted(@NotNull Download download) {

    }

    private void shareDownloadProgress(int Progress, String countdownId, int DownloadStatus) {
        // Receivers must register with LocalBroadcastManager for the action
        // "CustomProgressReceiver" and read the FetchProgress, FetchCountdownId and FetchStatus
        // extras. Delivery stays inside this process.
        Intent intent = new Intent("CustomProgressReceiver");
        intent.putExtra("FetchProgress", Progress);
        intent.putExtra("FetchCountdownId", countdownId);
        intent.putExtra("FetchStatus", DownloadStatus);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public boolean isAppRunning() {
        ActivityManager m = (ActivityManager) getContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = m.getRunningAppProcesses();
        // Returns false when the system gives no process list.
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
                // This looks only for the process named exactly "com.welvirio"; any process with
                // a suffix on that name does not match.
                if (runningProcess.processName.equals("com.welvirio")) {
                    return true;
                }

            }
        }
        return false;
    }

    public boolean isTablet(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Dividing pixels by dpi gives physical inches. For example, a 1080 x 1920 screen at 420
        // dpi is about 2.57 by 4.57 inches, a diagonal of about 5.24 inches, so it returns false.
        // A diagonal of 7 inches or more counts as a tablet.
        float heightInches = dm.heightPixels / dm.ydpi;
        float widthInches = dm.widthPixels / dm.xdpi;
        double diagnalInches = Math.sqrt(((widthInches * widthInches) + (heightInches * heightInches)));
        if (diagnalInches >= 7.0) {
            //Tablet
            return true;
        } else {
            //Mobile
            return false;
        }
    }
}
