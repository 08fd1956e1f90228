/*
 * A FrameLayout row showing a checkable main line above a secondary line, set up from XML
 * attributes. The constructor reads the checked flag and both texts, inflates the row layout into
 * itself and finds the two child views. It then applies the values through the same setters used
 * at runtime. The getters return whatever text the views hold at the moment.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

public class SingleChoiceItem extends FrameLayout {
    private CheckedTextView majorView;
    private TextView viceView;

    public SingleChoiceItem(Context context) {
        this(context, null);
    }

    public SingleChoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean selected = false;
        String majorText = "";
        String viceText = "";
        // The one-argument constructor passes null here, so that row starts unchecked with both
        // texts empty.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleChoiceItem);
            // Indices 0 to 2 follow the order of R.styleable.SingleChoiceItem. getString gives null
            // when the attribute is absent.
            selected = typedArray.getBoolean(0, false);
            majorText = typedArray.getString(1);
            viceText = typedArray.getString(2);
            // Recycled only after all three values are copied out.
            typedArray.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.common_single_choice_item, this);
        majorView = (CheckedTextView) findViewById(R.id.common_single_choice_item_major);
        viceView = (TextView) findViewById(R.id.common_single_choice_item_vice);

        // These setters use majorView and viceView, so they can only run after the layout is
        // inflated and both views are found.
        setChecked(selected);
        setMajorText(majorText);
        setViceText(viceText);
    }

    public void setChecked(boolean checked) {
        majorView.setChecked(checked);
    }

    public void setMajorText(String text) {
        majorView.setText(text);
    }

    public void setViceText(String text) {
        viceView.setText(text);
    }

    public String getMajorText() {
        return majorView.getText().toString();
    }

    public String getViceText() {
        return viceView.getText().toString();
    }
}
