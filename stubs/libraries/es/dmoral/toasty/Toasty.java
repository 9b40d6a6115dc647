// Stand-in for Toasty (es.dmoral:toasty / GrenderG/Toasty): not served by the registry here,
// so only the member the app calls is provided. normal() returns a Toast whose custom view
// holds a TextView with id R.id.toast_text (the app's <item type="id" name="toast_text"/>),
// as Toasty's own layout does.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {
    private Toasty() {
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        Toast toast = new Toast(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (24 * density);
        int padV = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#353A3E"));
        background.setCornerRadius(24 * density);
        root.setBackground(background);

        TextView text = new TextView(context);
        text.setId(com.welvirio.R.id.toast_text);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(text, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        toast.setView(root);
        toast.setDuration(duration);
        return toast;
    }
}
