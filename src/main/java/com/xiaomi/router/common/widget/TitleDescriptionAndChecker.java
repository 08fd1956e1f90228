/*
 * A FrameLayout inflates a checker, title and description layout as its one child, binds those
 * views and sets them from XML attributes in init. The checked state is not stored in a field:
 * setChecked shows or hides the checker image, and isChecked reads that visibility back.
 * onAttachedToWindow copies this view's height onto the inflated child, or both dimensions when
 * the child has no params. The title and description text and colour can also be changed later
 * through the public setters.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class TitleDescriptionAndChecker extends FrameLayout {

    @BindView(R.id.checker)
    ImageView checker;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.description)
    TextView descriptionView;

    /**
     * Package-private, unlike the other widgets' private contentView, so other classes in this
     * package can reach the inflated child.
     */
    View contentView;

    public TitleDescriptionAndChecker(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TitleDescriptionAndChecker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TitleDescriptionAndChecker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.common_title_description_and_checker, this, false);
        addView(contentView);

        // Must run before the setters below, which use the bound fields.
        ButterKnife.bind(this, contentView);

        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.TitleDescriptionAndChecker, defStyle, 0);
        // Positions in the R.styleable.TitleDescriptionAndChecker array: 2 is the title, 1 the
        // description and 0 the checked flag, which defaults to false when absent.
        CharSequence title = array.getText(2);
        CharSequence description = array.getText(1);
        boolean checked = array.getBoolean(0, false);
        setTitle(title);
        setDescription(description);
        setChecked(checked);
        // The TypedArray is released and must not be read after this.
        array.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        ViewGroup.LayoutParams contentLayoutParams = contentView.getLayoutParams();
        if (contentLayoutParams == null) {
            // With no child params, both dimensions are copied from this view's own params.
            contentLayoutParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        } else {
            // Only the height is synced; the child keeps its width.
            contentLayoutParams.height = layoutParams.height;
        }
        contentView.setLayoutParams(contentLayoutParams);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setDescriptionColor(int color) {
        descriptionView.setTextColor(color);
    }

    public void setChecked(boolean checked) {
        // INVISIBLE keeps the checker's space, so toggling it does not shift the title and
        // description.
        checker.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    public boolean isChecked() {
        // The state comes from visibility alone, so if something else sets the checker to GONE,
        // isChecked returns false.
        return checker.getVisibility() == VISIBLE;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setDescription(CharSequence description) {
        // Null or empty text hides the description and leaves its previous text unchanged.
        if (TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setText(description);
            descriptionView.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns a fixed drawable resource id.
     */
    private int getCheckerIcon() {
        return R.drawable.common_indicator_blue;
    }
}
