/*
 * Builds the KProgressHUD loaders for the request classes and dismisses them. Indeterminate
 * spinners are returned unshown for the caller to show. Determinate bars are shown at once.
 * hideDialog closes any of them.
 */
package com.welvirio.apis;

import android.app.Activity;
import android.widget.ProgressBar;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Creates the loaders that the calls show while they run, and hides them when the call ends.
 */
public class ProgressUtil {

    /**
     * Created lazily by getInstance. The class keeps no other state, so every caller shares this
     * one object.
     */
    private static ProgressUtil instance;

    public static synchronized ProgressUtil getInstance() {
        if (instance == null)
            instance = new ProgressUtil();
        return instance;
    }

    //spinner without a label; the caller shows it
    public KProgressHUD initProgressBar(Activity activity) {
        // Not cancellable, so the user cannot dismiss the spinner while the call runs.
        return KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false);
    }

    //spinner with a label; the caller shows it
    public KProgressHUD initProgressBar(Activity activity, String label) {
        return initProgressBar(activity).setLabel(label);
    }

    //determinate progress from 0 to 100, shown at once since its callers only update it
    public KProgressHUD initDeterminateProgressBar(Activity activity, String label) {
        KProgressHUD hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.BAR_DETERMINATE)
                .setLabel(label)
                .setMaxProgress(100)
                .setCancellable(false);
        // Showing is skipped for a finishing activity. The bar is still returned, so callers that
        // update it need no null check.
        if (!activity.isFinishing())
            hud.show();
        return hud;
    }

    public void hideDialog(KProgressHUD dialog, ProgressBar progressBar) {
        // Accepts null and an already hidden loader, so callers can call it on every outcome.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity that showed it is already gone
            }
        }
    }
}
