// Stand-in for xiaofeng FlowLayoutManager (com.xiaofeng.flowlayoutmanager): the library is not
// served by the registry here, so the flow layout is handed on to flexbox: a
// FlexboxLayoutManager laid out in rows that wrap (FlexDirection.ROW, FlexWrap.WRAP, items at the
// start). setAutoMeasureEnabled is inherited from RecyclerView.LayoutManager; flexbox always
// auto-measures.
//
// The app builds it without a Context, but flexbox reads its Context (screen size) when the
// RecyclerView is measured with an unbounded height, e.g. inside a ScrollView. So the Context
// of the RecyclerView is put into flexbox's private field when the manager is attached.
// Item views that carry plain ViewGroup layout params get flexbox ones (flexbox itself would
// fail to cast them).
package com.xiaofeng.flowlayoutmanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.lang.reflect.Field;

public class FlowLayoutManager extends FlexboxLayoutManager {
    public FlowLayoutManager() {
        super(null, FlexDirection.ROW, FlexWrap.WRAP);
        // Rows always start at the left, as xiaofeng's default alignment does. Its setAlignment
        // and per-line item limits are not offered here.
        setJustifyContent(JustifyContent.FLEX_START);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        setContext(view.getContext());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new FlexboxLayoutManager.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new FlexboxLayoutManager.LayoutParams(lp);
    }

    private void setContext(Context context) {
        try {
            Field field = FlexboxLayoutManager.class.getDeclaredField("mContext");
            field.setAccessible(true);
            if (field.get(this) == null) {
                field.set(this, context);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // flexbox changed its field; only unbounded measuring needs it
        }
    }
}
