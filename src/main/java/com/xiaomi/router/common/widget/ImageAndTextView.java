/*
 * Compound view with an image and three text lines (title, description and tip) inside a
 * FrameLayout. The constructor reads optional XML attributes, inflates common_image_and_text_view
 * into itself, binds the four views, and only then applies what it read. The public setters change
 * one part at a time afterwards.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class ImageAndTextView extends FrameLayout {

    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.text_title)
    TextView mTitle;
    @BindView(R.id.text_description)
    TextView mDescription;
    @BindView(R.id.text_tip)
    TextView mTip;

    public ImageAndTextView(Context context) {
        this(context, null);
    }

    public ImageAndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // -1 means no image resource was given, so the image set in the layout is kept unless the
        // attribute is present.
        int drawable = -1;
        String title = null;
        String description = null;
        String tip = null;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageAndTextView);
            // Styleable indices 1, 3, 0 and 2 feed the image, title, description and tip; a
            // missing string attribute yields null, which clears that text below.
            drawable = typedArray.getResourceId(1, -1);
            title = typedArray.getString(3);
            description = typedArray.getString(0);
            tip = typedArray.getString(2);
            typedArray.recycle();
        }

        // The layout is inflated straight into this view and has to exist before ButterKnife.bind,
        // or the four ids would not be found.
        LayoutInflater.from(context).inflate(R.layout.common_image_and_text_view, this);
        ButterKnife.bind(this);

        if (drawable != -1) {
            mImage.setImageResource(drawable);
        }

        mTitle.setText(title);
        mDescription.setText(description);
        mTip.setText(tip);
    }

    public void setImageDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDescription(String description) {
        mDescription.setText(description);
    }

    public void setTip(String tip) {
        mTip.setText(tip);
    }
}
