/*
 * A FrameLayout inflates a title, description and button layout as its single child, binds the
 * three text views from it and fills them from XML attributes at construction. All three
 * constructors funnel into init, which must bind before calling the setters because they
 * dereference the bound fields. onAttachedToWindow copies this view's size onto the inflated
 * child: both dimensions when the child has no params, otherwise only the height. The description
 * hides when its text is empty, and the button switches between VISIBLE and GONE.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class TitleDescriptionAndButton extends FrameLayout {

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.description)
    TextView descriptionView;
    @BindView(R.id.button)
    TextView button;

    private View contentView;

    public TitleDescriptionAndButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TitleDescriptionAndButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TitleDescriptionAndButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root with attachToRoot false lets the inflater build layout params for
        // the child, which addView then keeps.
        contentView = inflater.inflate(R.layout.common_title_description_and_button, this, false);
        addView(contentView);

        // Binding against contentView resolves the ids inside the inflated child.
        ButterKnife.bind(this, contentView);

        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.TitleDescriptionAndButton, defStyle, 0);
        // These are positions in the R.styleable.TitleDescriptionAndButton array: 1 is read as the
        // title, 2 as the description and 0 as the button text, so they must match that array's
        // order. An absent attribute yields null, which setDescription treats as empty.
        CharSequence title = array.getText(1);
        CharSequence description = array.getText(2);
        CharSequence buttonText = array.getText(0);
        setTitle(title);
        setDescription(description);
        button.setText(buttonText);
        // The TypedArray goes back to its pool here and must not be read after this line.
        array.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These are the params the parent assigned to this view when it was added.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        ViewGroup.LayoutParams contentLayoutParams = contentView.getLayoutParams();
        if (contentLayoutParams == null) {
            // With no params on the child, it takes this view's width and height, for example
            // MATCH_PARENT by 48dp.
            contentLayoutParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        } else {
            // Only the height is copied, so the child keeps its own width.
            contentLayoutParams.height = layoutParams.height;
        }
        contentView.setLayoutParams(contentLayoutParams);
    }

    public TextView getButton() {
        return button;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public void setButtonVisible(boolean visible) {
        // GONE also frees the button's layout space, unlike INVISIBLE.
        button.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setDescription(CharSequence description) {
        // Null or "" hides the view and leaves its old text in place; for example,
        // setDescription("") after "abc" still holds "abc" but shows nothing.
        if (TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setText(description);
            descriptionView.setVisibility(VISIBLE);
        }
    }
}
