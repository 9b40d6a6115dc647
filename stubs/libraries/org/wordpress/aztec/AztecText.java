// Stand-in for Aztec's AztecText (org.wordpress.aztec): the Aztec editor library is not served
// by the registry here, so this is a small rich-text EditText with the members the app calls.
//
// fromHtml parses with android.text.Html (compact mode): <b>/<strong>, <i>/<em>, <h1>..<h6>
// (RelativeSizeSpan + bold) and <ul>/<ol><li> (BulletSpan; ordered lists come back as bullets)
// become spans. toFormattedHtml writes those spans back: paragraphs with a BulletSpan become
// <ul><li>, paragraphs with a RelativeSizeSpan become <hN> (N from Html's heading sizes), other
// lines are joined with <br>, and bold/italic runs become <b>/<i>. Round trips are stable.
// toggleFormatting applies the toolbar's formats to the selection (bold, italic) or to the
// selected paragraphs (heading 1, bullet list), and turns them off when already applied.
package org.wordpress.aztec;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.function.Supplier;

public class AztecText extends AppCompatEditText {
    // The sizes android.text.Html gives <h1> .. <h6>.
    private static final float[] HEADING_SIZES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};

    public AztecText(Context context) {
        super(context);
    }

    public AztecText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fromHtml(String source, boolean isInit) {
        setText(Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_COMPACT));
    }

    /**
     * Only bold, italic, headings, bullet lists and line breaks are written back. Links, quotes,
     * images and other markup that Aztec keeps are lost on a round trip.
     */
    public String toFormattedHtml() {
        Editable text = getText();
        StringBuilder html = new StringBuilder();
        if (text == null || text.length() == 0) {
            return "";
        }
        boolean inList = false;
        int start = 0;
        while (true) {
            int end = paragraphEnd(text, start);
            boolean last = end == text.length();
            if (covers(text, BulletSpan.class, start, end)) {
                html.append(inList ? "<li>" : "<ul><li>");
                inList = true;
                inline(html, text, start, end, false);
                html.append("</li>");
            } else {
                if (inList) {
                    html.append("</ul>");
                    inList = false;
                }
                int level = headingLevel(text, start, end);
                if (level > 0) {
                    html.append("<h").append(level).append('>');
                    inline(html, text, start, end, true);
                    html.append("</h").append(level).append('>');
                } else {
                    inline(html, text, start, end, false);
                    // A block after a non-empty line starts its own line.
                    if (!last && (start == end || isPlain(text, end + 1))) {
                        html.append("<br>");
                    }
                }
            }
            if (last) {
                break;
            }
            start = end + 1;
        }
        if (inList) {
            html.append("</ul>");
        }
        return html.toString();
    }

    public void toggleFormatting(ITextFormat format) {
        Editable text = getText();
        int s = Math.min(getSelectionStart(), getSelectionEnd());
        int e = Math.max(getSelectionStart(), getSelectionEnd());
        if (text == null || s < 0) {
            return;
        }
        if (format == AztecTextFormat.FORMAT_BOLD) {
            toggleStyle(text, s, e, Typeface.BOLD);
        } else if (format == AztecTextFormat.FORMAT_ITALIC) {
            toggleStyle(text, s, e, Typeface.ITALIC);
        } else if (format == AztecTextFormat.FORMAT_HEADING_1 || format == AztecTextFormat.FORMAT_UNORDERED_LIST) {
            boolean heading = format == AztecTextFormat.FORMAT_HEADING_1;
            int first = TextUtils.lastIndexOf(text, '\n', s - 1) + 1;
            boolean on = heading ? headingLevel(text, first, paragraphEnd(text, first)) == 0
                    : !covers(text, BulletSpan.class, first, paragraphEnd(text, first));
            for (int a = first; a <= text.length(); ) {
                int b = paragraphEnd(text, a);
                int flags = a == b ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
                if (heading) {
                    for (RelativeSizeSpan span : text.getSpans(a, b, RelativeSizeSpan.class)) {
                        float size = span.getSizeChange();
                        cut(text, span, a, b, () -> new RelativeSizeSpan(size));
                    }
                    for (StyleSpan span : text.getSpans(a, b, StyleSpan.class)) {
                        if (span.getStyle() == Typeface.BOLD && text.getSpanStart(span) <= a && text.getSpanEnd(span) >= b) {
                            cut(text, span, a, b, () -> new StyleSpan(Typeface.BOLD));
                        }
                    }
                    if (on) {
                        text.setSpan(new RelativeSizeSpan(HEADING_SIZES[0]), a, b, flags);
                        text.setSpan(new StyleSpan(Typeface.BOLD), a, b, flags);
                    }
                } else {
                    for (BulletSpan span : text.getSpans(a, b, BulletSpan.class)) {
                        cut(text, span, a, Math.min(b + 1, text.length()), BulletSpan::new);
                    }
                    if (on) {
                        text.setSpan(new BulletSpan(), a, b, flags);
                    }
                }
                if (b >= e || b == text.length()) {
                    break;
                }
                a = b + 1;
            }
        }
    }

    private static void toggleStyle(Editable text, int s, int e, int style) {
        if (hasStyle(text, s, e, style)) {
            for (StyleSpan span : text.getSpans(s, e, StyleSpan.class)) {
                if (span.getStyle() == style) {
                    cut(text, span, s, e, () -> new StyleSpan(style));
                }
            }
        } else {
            text.setSpan(new StyleSpan(style), s, e,
                    s == e ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    // Removes span from [s, e], keeping copies on the parts outside it.
    private static void cut(Editable text, Object span, int s, int e, Supplier<Object> copy) {
        int spanStart = text.getSpanStart(span);
        int spanEnd = text.getSpanEnd(span);
        if (spanStart > e || spanEnd < s) {
            return;
        }
        text.removeSpan(span);
        if (spanStart < s) {
            text.setSpan(copy.get(), spanStart, s, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (spanEnd > e) {
            text.setSpan(copy.get(), e, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private static void inline(StringBuilder html, Spanned text, int start, int end, boolean inHeading) {
        for (int i = start; i < end; ) {
            int next = text.nextSpanTransition(i, end, StyleSpan.class);
            boolean bold = !inHeading && hasStyle(text, i, next, Typeface.BOLD);
            boolean italic = hasStyle(text, i, next, Typeface.ITALIC);
            html.append(bold ? "<b>" : "").append(italic ? "<i>" : "");
            html.append(Html.escapeHtml(text.subSequence(i, next)));
            html.append(italic ? "</i>" : "").append(bold ? "</b>" : "");
            i = next;
        }
    }

    // True when every character of [s, e) is styled, or for a cursor, when the text before it is.
    private static boolean hasStyle(Spanned text, int s, int e, int style) {
        if (s == e) {
            for (StyleSpan span : text.getSpans(s, e, StyleSpan.class)) {
                if ((span.getStyle() & style) != 0 && text.getSpanStart(span) <= s && text.getSpanEnd(span) >= s) {
                    return true;
                }
            }
            return false;
        }
        for (int i = s; i < e; ) {
            int next = text.nextSpanTransition(i, e, StyleSpan.class);
            boolean styled = false;
            for (StyleSpan span : text.getSpans(i, next, StyleSpan.class)) {
                if ((span.getStyle() & style) != 0 && text.getSpanStart(span) <= i && text.getSpanEnd(span) >= next) {
                    styled = true;
                }
            }
            if (!styled) {
                return false;
            }
            i = next;
        }
        return true;
    }

    private static int paragraphEnd(CharSequence text, int start) {
        int end = TextUtils.indexOf(text, '\n', start);
        return end < 0 ? text.length() : end;
    }

    private static boolean isPlain(Spanned text, int start) {
        int end = paragraphEnd(text, start);
        return !covers(text, BulletSpan.class, start, end) && headingLevel(text, start, end) == 0;
    }

    private static int headingLevel(Spanned text, int start, int end) {
        for (RelativeSizeSpan span : text.getSpans(start, end, RelativeSizeSpan.class)) {
            if (start < end && covers(text, span, start, end)) {
                int level = 0;
                for (int i = 1; i < HEADING_SIZES.length; i++) {
                    if (Math.abs(HEADING_SIZES[i] - span.getSizeChange()) < Math.abs(HEADING_SIZES[level] - span.getSizeChange())) {
                        level = i;
                    }
                }
                return level + 1;
            }
        }
        return 0;
    }

    private static boolean covers(Spanned text, Class<?> type, int start, int end) {
        for (Object span : text.getSpans(start, end, type)) {
            if (covers(text, span, start, end)) {
                return true;
            }
        }
        return false;
    }

    // An empty paragraph is covered only by a span that goes on past it.
    private static boolean covers(Spanned text, Object span, int start, int end) {
        return text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end && text.getSpanEnd(span) > start;
    }
}
