/*
 * Holds two image views from an inflated layout. One is a content image that callers set. The
 * other is a foreground image taken from the first styleable attribute, or a default drawable when
 * none is given. setCircular shows or hides the foreground, while the image setters only ever
 * touch the content view.
 */
package com.xiaomi.router.common.widget.circularimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.router.R;

public class FakedCircularImageView extends FrameLayout {

    private ImageView contentView;
    private ImageView foregroundView;

    public FakedCircularImageView(Context context) {
        this(context, null);
    }

    public FakedCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_faked_circular_image_view, this);
        contentView = (ImageView) findViewById(R.id.common_faked_circular_image_content);
        foregroundView = (ImageView) findViewById(R.id.common_faked_circular_image_foreground);

        // -1 means no resource was given. The one-argument constructor passes a null attrs, so it
        // always gets the default foreground.
        int resId = -1;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FakedCircularImageView);
            resId = ta.getResourceId(0, -1);
            ta.recycle();
        }

        if (resId != -1) {
            foregroundView.setImageResource(resId);
        }else {
            foregroundView.setImageResource(R.drawable.common_circular_image_foreground);
        }
    }

    public ImageView getContent() {
        return contentView;
    }

    public void setImageResource(int resId) {
        contentView.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bm) {
        contentView.setImageBitmap(bm);
    }

    //true:圆形头像
    //false:原始大头像
    public void setCircular(boolean isCircularEnabled){
        // GONE rather than INVISIBLE, so the hidden foreground takes no layout space.
        foregroundView.setVisibility(isCircularEnabled ? VISIBLE : GONE);
    }
}
