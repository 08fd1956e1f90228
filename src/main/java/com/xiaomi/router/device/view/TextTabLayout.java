/*
 * Text tab strip that enlarges and darkens the selected tab and draws the first run of digits in
 * each label smaller and not bold. It installs its own scroll listener, so each pager page
 * selection restyles every tab. A call to setScrollListener from outside replaces that listener
 * and stops the restyling. A rebuild restyles the new tabs using the last selected position.
 */
package com.xiaomi.router.device.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.common.util.TypefaceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextTabLayout extends TabStripView {
    /**
     * Remembered so that tabs rebuilt after an adapter change keep the current highlight.
     */
    private int currentPosition = 0;
    public TextTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setScrollListener(new PageScrollListener());
    }

    public TextTabLayout(Context context) {
        this(context, null);
    }

    private class PageScrollListener extends TabScrollListener {
        @Override
        public void onTabSelected(int position) {
            updateTabStyles(position);
            currentPosition = position;
        }

        @Override
        public void onTabScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onScrollStateChanged(int state) {

        }
    }

    /**
     * Applies the selected style (scale 1.2, 22sp, black) to the tab at position and the normal
     * style (scale 1.0, 18sp, grey) to the rest. Non-TextView children are left alone.
     */
    public void updateTabStyles(int position) {
        int childCount = tabContainer.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = tabContainer.getChildAt(i);
            if(child == null || !(child instanceof TextView))
                continue;
            child.setScaleX(i == position ? 1.2f : 1.0f);
            child.setScaleY(i == position ? 1.2f : 1.0f);
            TextView textView = (TextView)child;
            textView.setTypeface(TypefaceUtils.getDinTypeface(getContext()));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? 22 : 18);
            // The label is trimmed and then set back as a spanned string, so surrounding
            // whitespace is dropped from the tab.
            String content = textView.getText().toString().trim();
            String numberPart = getNumberPart(content);
            // The span covers the first run of digits: in "Files 12" only "12" gets 18sp normal
            // style, while the rest stays bold at the tab size.
            String prefix = numberPart.isEmpty() ? content
                    : content.substring(0, content.indexOf(numberPart));
            // With no digits, prefix is the whole text and both spans are empty at its end. For
            // "Files" they cover 5..5 and change nothing.
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                    prefix.length(), prefix.length() + numberPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL),
                    prefix.length(), prefix.length() + numberPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            textView.setTextColor(Color.parseColor(i == position ? "#000000" : "#989898"));
        }
    }

    /**
     * Returns the first run of digits, or "" if there are none. "Tab 12 of 3" gives "12".
     */
    private String getNumberPart(String content) {
        String pattern = "\\d+";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(content);
        if (!m.find()) {
            return "";
        }
        return m.group();
    }

    @Override
    protected void onTabsRebuilt() {
        updateTabStyles(currentPosition);
    }
}
