/*
 * Empty-state page: inflates a layout holding an image, a message and a button into itself, fills
 * its parent and paints a fixed background color. XML attributes give the first image, message and
 * button label, and the setters change them later. setButtonText also makes the button visible, so
 * a button hidden for lack of a label comes back once one is set.
 */
package com.xiaomi.yp_ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.yp_ui.R;

public class CommonEmptyView extends RelativeLayout {

    private ImageView image;
    private TextView mainText;
    private TextView button;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    /**
     * Runs once from the constructor chain. The child views are looked up right after inflation
     * because every setter below dereferences them.
     */
    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.yp_common_empty, this, true);

        mainText = (TextView) findViewById(R.id.common_empty_main);
        image = (ImageView) findViewById(R.id.common_empty_img);
        button = (TextView) findViewById(R.id.common_empty_btn);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_empty_background_color));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // With no attributes, as when the view is built in code, nothing is set, so the image,
        // text and button keep what the layout declares.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonEmptyView);
            String mainText = a.getString(R.styleable.CommonEmptyView_mainContent);
            String buttonText = a.getString(R.styleable.CommonEmptyView_buttonContent);
            // Falls back to the yp_empty image when the attribute is absent.
            int imageId = a.getResourceId(R.styleable.CommonEmptyView_img, R.drawable.yp_empty);
            setImage(imageId);
            setMainContent(mainText);
            // An absent or empty button label removes the button from the layout with GONE, so it
            // takes no space.
            if (TextUtils.isEmpty(buttonText)) {
                setButtonVisibility(GONE);
            } else {
                setButtonText(buttonText);
            }
            // Returns the TypedArray for reuse; it must not be read after this call.
            a.recycle();
        }
    }

    public void setImage(@DrawableRes int imageId) {
        image.setImageResource(imageId);
    }

    public void setMainContent(String mainContent) {
        mainText.setText(mainContent);
    }

    /**
     * Setting a label always shows the button, which undoes an earlier GONE.
     */
    public void setButtonText(String text) {
        button.setText(text);
        button.setVisibility(VISIBLE);
    }

    public void setButtonVisibility(int visibility){
        button.setVisibility(visibility);
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
