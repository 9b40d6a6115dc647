// Stand-in for Aztec's AztecToolbar (org.wordpress.aztec.toolbar): the Aztec editor library is
// not served by the registry here. A row of four plain buttons (Bold, Italic, List, Heading).
// A tap applies the format to the editor given by Aztec.with and then tells the listener, as
// the library's toolbar does.
package org.wordpress.aztec.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.AztecTextFormat;

public class AztecToolbar extends LinearLayout {
    private AztecText editor;
    private IAztecToolbarClickListener listener;

    public AztecToolbar(Context context) {
        this(context, null);
    }

    public AztecToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addButton("Bold", AztecTextFormat.FORMAT_BOLD);
        addButton("Italic", AztecTextFormat.FORMAT_ITALIC);
        addButton("List", AztecTextFormat.FORMAT_UNORDERED_LIST);
        addButton("Heading", AztecTextFormat.FORMAT_HEADING_1);
    }

    public void setEditor(AztecText editor) {
        this.editor = editor;
    }

    public void setToolbarListener(IAztecToolbarClickListener listener) {
        this.listener = listener;
    }

    private void addButton(String label, AztecTextFormat format) {
        // These plain buttons show no on/off state. Aztec's toolbar highlights the formats that
        // are active at the cursor.
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(label);
        button.setAllCaps(false);
        button.setOnClickListener(v -> {
            if (editor != null) {
                editor.toggleFormatting(format);
            }
            if (listener == null) {
                return;
            }
            if (format == AztecTextFormat.FORMAT_UNORDERED_LIST) {
                listener.onToolbarListButtonClicked();
            } else if (format == AztecTextFormat.FORMAT_HEADING_1) {
                listener.onToolbarHeadingButtonClicked();
            } else {
                listener.onToolbarFormatButtonClicked(format, false);
            }
        });
        addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }
}
