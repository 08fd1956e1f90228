/*
 * Full-page error state with an image, a message and a retry button, inflated into this view,
 * which fills its parent. XML attributes set the first image, its top margin, the message and the
 * retry label. The view makes itself the retry button's click listener and forwards taps to the
 * listener stored by setOnRetryClickListener, so that listener can be swapped at any time without
 * rewiring the button. showError switches between a no-permission message with the button hidden
 * and a generic hint with the button shown.
 */
package com.xiaomi.yp_ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.yp_ui.R;

public class CommonErrorView extends RelativeLayout implements View.OnClickListener {

    private TextView retryButton;
    private TextView mainText;
    private ImageView image;
    /**
     * Callback for retry taps; while it is null, taps are ignored.
     */
    private OnClickListener retryListener;

    /**
     * Error code that shows the no-permission message and hides the retry button.
     */
    static final int NO_PERMISSION_CODE = 4014004;

    public CommonErrorView(Context context) {
        this(context, null);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);

    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.yp_common_page_error, this, true);
        image = (ImageView) findViewById(R.id.common_error_img);
        mainText = (TextView) findViewById(R.id.common_error_main);
        retryButton = (TextView) findViewById(R.id.common_error_retry);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_empty_background_color));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonErrorView);
            // Uses the network-unavailable image when errorImg is not given.
            setImg(a.getResourceId(R.styleable.CommonErrorView_errorImg, R.drawable.yp_common_error_network_unavailable));
            String mainText = a.getString(R.styleable.CommonErrorView_errorMainContent);
            String buttonText = a.getString(R.styleable.CommonErrorView_errorButtonContent);

            // Top margin of the image in pixels: the attribute value if present, otherwise the
            // error_view_margin_top dimension.
            int imgMarginTop = a.getDimensionPixelSize(R.styleable.CommonErrorView_imgMarginTop,
                    getResources().getDimensionPixelSize(R.dimen.error_view_margin_top));
            // The cast expects RelativeLayout params on the image. The existing params are edited
            // in place, with the left, right and bottom margins forced to 0.
            LayoutParams layoutParams = (LayoutParams) image.getLayoutParams();
            layoutParams.setMargins(0,imgMarginTop,0,0);

            // Empty or missing attributes are skipped, so the layout's own text stays.
            if (!TextUtils.isEmpty(mainText)) {
                setMainContent(mainText);
            }

            if(!TextUtils.isEmpty(buttonText)){
                setButtonText(buttonText);
            }

            a.recycle();
        }

        // Registered outside the attribute block, so retry taps are forwarded whether or not attrs
        // were given.
        retryButton.setOnClickListener(this);
        // A clickable root takes the touches itself, so taps on the blank area do not reach views
        // beneath it. Sound effects are off so those taps stay silent.
        setClickable(true);
        setFocusableInTouchMode(true);
        setSoundEffectsEnabled(false);
    }

    public void setImg(@DrawableRes int imgId) {
        image.setImageResource(imgId);
    }

    public void setMainContent(String mainText) {
        this.mainText.setText(mainText);
    }

    public void setButtonText(String buttonText) {
        retryButton.setText(buttonText);
    }

    public void setOnRetryClickListener(OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onClick(View v) {
        // Checks the view id as well as the listener, so only taps on the retry button are
        // forwarded.
        if (R.id.common_error_retry == v.getId() && retryListener != null) {
            retryListener.onClick(v);
        }
    }

    /**
     * The message comes from string resources and is chosen by code alone. Code 4014004 shows the
     * no-permission text with the button INVISIBLE, which keeps its space. Any other code, such as
     * 500, shows the generic hint and makes the button visible again.
     */
    public void showError(int errorCode,String errorMsg){
        if(errorCode==NO_PERMISSION_CODE){
            mainText.setText(R.string.common_error_no_permission);
            retryButton.setVisibility(INVISIBLE);
        }else{
            mainText.setText(R.string.common_error_hint);
            retryButton.setVisibility(VISIBLE);
        }
    }

}
