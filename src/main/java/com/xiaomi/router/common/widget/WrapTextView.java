/*
 * A TextView replacement that does its own line layout. onMeasure splits the text at newlines and
 * wraps each piece to the content width, preferring to break after a space. It stores each visible
 * row with its position. The row count is limited by maxLines, and when text is left after the
 * last allowed row, that row ends with "..." if ellipsizing is on. onDraw only paints the stored
 * rows, so any change to text, limits or width needs a new measure before it shows.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.xiaomi.router.R;

import java.util.ArrayList;
import java.util.List;

public class WrapTextView extends AppCompatTextView {

    /**
     * One laid-out row: x is the left padding and y the baseline, both relative to the top offset
     * onDraw applies.
     */
    private static class TextLine {
        public String text;
        public float x;
        public float y;

        public TextLine(float x, float y, String text) {
            this.x = x;
            this.y = y;
            this.text = text;
        }
    }

    private int maxLines = 2;// 最大行数
    private List<TextLine> layoutLines;
    private String[] lines;
    private boolean ellipsizeEnd = true;

    public WrapTextView(Context context) {
        this(context, null);
    }

    public WrapTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WrapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.WrapTextView);
        // The limit comes from the second attribute of the styleable. Without it, the third
        // attribute picks 1 row when true and no limit otherwise; the first attribute sets
        // ellipsizing, default true.
        maxLines = a.getInt(1, a.getBoolean(2, false) ? 1 : Integer.MAX_VALUE);
        ellipsizeEnd = a.getBoolean(0, true);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        String temp = getText().toString();
        // Newlines are the only hard breaks; String.split drops trailing empty strings, so "a\n\n"
        // gives a single line.
        lines = temp.split("\n");
        layoutLines = new ArrayList<TextLine>();
        // 宽度不是固定值时，通过参与的宽度限制，计算一下textview的宽度
        if (widthMode != MeasureSpec.EXACTLY) {
            int lineCount = lines.length;
            float lineWidth = 0;
            for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
                String curLine = lines[lineIndex];
                float calcWidth = getPaint().measureText(curLine);
                if (calcWidth > lineWidth) {
                    lineWidth = calcWidth;
                }
            }

            lineWidth += getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, (int) Math.ceil(lineWidth));
            } else {
                width = (int) Math.ceil(lineWidth);
            }
        }
        float curLineX = getPaddingLeft();
        // 计算绘制行,根据实际宽度和最大行限制
        int drawLineCount = 0;
        float curLineY = 0;
        int lineHeight = getLineHeight();
        int maxLines = this.maxLines;
        int lineCount = lines.length;
        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            String curLine = lines[lineIndex];
            // 空行
            if (curLine.length() == 0) {
                if (drawLineCount < maxLines) {
                    drawLineCount++;
                }
                continue;
            }
            int lineWidth = width - getPaddingLeft() - getPaddingRight();
            int drawMax;
            while (curLine.length() > 0 && drawLineCount < maxLines) {
                drawLineCount++;
                // Baseline of row n: n * lineHeight - (lineHeight + ascent), with ascent negative.
                // Example: lineHeight 40 and ascent -30 give 30 for row 1 and 70 for row 2.
                curLineY = drawLineCount * lineHeight
                        - (getLineHeight() + getPaint().getFontMetrics().ascent);
                // At least one character per row, so a row narrower than one character still
                // advances through the text.
                drawMax = Math.max(1, findBreakIndex(curLine, lineWidth));

                String lineStr = "";
                // Each row takes at least one character, so the text is always consumed.
                if (drawMax >= 1) {
                    lineStr = curLine.substring(0, drawMax);
                }
                curLine = curLine.substring(drawMax, curLine.length());
                // 是否最后一行，并且全部没显示完
                if (ellipsizeEnd && drawLineCount == maxLines && curLine.length() > 0
                        && !TextUtils.isEmpty(lineStr)) {
                    // Example: last row "abcdefgh" with text remaining becomes "abcde..."; a
                    // two-character row "ab" becomes "a...".
                    lineStr = lineStr.substring(0, Math.max(1, lineStr.length() - 3)) + "...";
                }
                layoutLines.add(new TextLine(curLineX, curLineY, lineStr));
            }

        }
        // Height counts every row, including empty ones, plus vertical padding.
        int measureHeight = getPaddingTop() + drawLineCount * lineHeight
                + getPaddingBottom();
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(height, measureHeight);
                break;
            default:
                height = measureHeight;
                break;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 断点落在英文单词中间时，退到该单词前面的空格之后
     */
    private int findBreakIndex(String text, float maxWidth) {
        int length = text.length();
        // breakText counts how many leading characters fit within maxWidth.
        if (getPaint().measureText(text) > maxWidth) {
            length = getPaint().breakText(text, true, maxWidth, null);
        }
        // The count is returned unchanged when nothing fits, when the whole text fits, or when the
        // cut already ends at a space.
        if (length <= 0 || length >= text.length() || text.charAt(length - 1) == ' ') {
            return Math.min(length, text.length());
        }
        // A space right after the cut is kept on this row so the next row does not start with it.
        if (text.length() > length && text.charAt(length) == ' ') {
            return length + 1;
        }
        // Example: in "hello world" with 8 characters fitting, index 8 is 'r', so the scan finds
        // the space at 5 and returns 6. The row is "hello " and "world" moves down; a word with no
        // earlier space keeps the breakText count.
        for (int i = length - 1; i > 0; i--) {
            if (text.charAt(i) == ' ') {
                return i + 1;
            }
        }
        return length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = getPaint();
        p.setColor(getCurrentTextColor());
        canvas.save();
        float offset;
        // 支持居中，其他对齐方式从上开始绘制
        if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            // Example: height 100 with 2 rows of 30 gives (100 - 60) / 2 = 20.
            offset = (getHeight() - layoutLines.size() * getLineHeight()) / 2;
        } else {
            offset = getPaddingTop();
        }
        // Shifting the canvas once lets every row keep its stored y relative to the text top.
        canvas.translate(0, offset);
        int lineCount = layoutLines.size();
        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            TextLine line = layoutLines.get(lineIndex);
            canvas.drawText(line.text, line.x, line.y, p);
        }
        canvas.restore();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        // Rows are only rebuilt in onMeasure, so each text change asks for a new layout.
        requestLayout();
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Requests a new layout; the new limit takes effect when onMeasure next runs.
        this.maxLines = maxLines;
        requestLayout();
        invalidate();
    }

    public void setEllipseEnd(boolean ellipseEnd) {
        this.ellipsizeEnd = ellipseEnd;
        // ellipsizeEnd is only read in onMeasure, so invalidate repaints the stored rows and the
        // change shows after the next layout.
        invalidate();
    }
}
