/*
 * A FrameLayout that pairs a text label with a check icon, shown or hidden to mark the checked
 * state. Every constructor goes through init, which inflates the content as a single child and
 * binds the two child views. It then applies the text, color and checked flag from attributes. On
 * attach it copies its own layout height onto the content view, or builds new RelativeLayout
 * params from its own width and height if the content has none.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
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

public class TextChecker extends FrameLayout {
  @BindView(R.id.checker) ImageView checker;
  @BindView(R.id.text) TextView textView;

  View contentView;
  
  /**
   * This constructor inflates the content with the default attributes.
   */
  public TextChecker(Context context) {
    super(context);
    init(context, null, 0);
  }

  public TextChecker(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public TextChecker(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  private void init(Context context, AttributeSet attrs, int defStyle) {
    // Inflated without attaching so that the result is the content root itself, then added as the
    // only child.
    contentView = LayoutInflater.from(context).inflate(R.layout.common_text_checker, this, false);
    addView(contentView);

    // Must follow addView, since binding finds the icon and text among this view's children and
    // the setters below need them.
    ButterKnife.bind(this);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextChecker, defStyle, 0);

    // Index 1 is the text and index 2 the color; a missing color falls back to common_textcolor_1.
    CharSequence text = a.getText(1);
    int textColor = a.getColor(2, context.getResources().getColor(R.color.common_textcolor_1));
    textView.setText(text);
    textView.setTextColor(textColor);
    // Index 0 is the checked flag, false by default.
    setChecked(a.getBoolean(0, false));
    a.recycle();
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    ViewGroup.LayoutParams params = this.getLayoutParams();
    ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
    if (contentParams == null) {
      contentParams = new RelativeLayout.LayoutParams(params.width, params.height);
    } else {
      // Only the height is copied; any width the content params already have is kept.
      contentParams.height = params.height;
    }

    contentView.setLayoutParams(contentParams);
  }

  public void setTextColor(int textColor) {
    textView.setTextColor(textColor);
  }

  public void setChecked(boolean checked) {
    // INVISIBLE rather than GONE keeps the icon's space, so the text does not move when the state
    // changes.
    checker.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
  }

  private int getCheckerIcon() {
    return R.drawable.common_indicator_blue;
  }
}
