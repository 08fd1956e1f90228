/*
 * Shows a help screen with a close button and a description whose fixed character range becomes a
 * colored, clickable link. Tapping the link shows a short toast, and tapping close behaves like
 * the back key.
 */
package com.xiaomi.router.account.bind;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;

public class NoScanMyWifiActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView description;
    private ImageButton closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_scan_my_wifi);
        closeButton = (ImageButton) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        description = (TextView) findViewById(R.id.tv_des);

        setupSpannable();

    }

    private void setupSpannable() {
        // The span offsets apply to the trimmed text, so leading whitespace in the string resource
        // shifts which characters become the link.
        SpannableString spanText = new SpannableString(description.getText().toString().trim());
        // characters 60-64 of the description become a clickable link
        spanText.setSpan(new LinkSpan(toastListener), 60, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        description.setText(spanText);
        // LinkMovementMethod lets the TextView dispatch taps to the ClickableSpan; without it the
        // link would not react.
        description.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private View.OnClickListener toastListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(NoScanMyWifiActivity.this, "开启蓝牙", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    /**
     * Clickable span that forwards taps to a given listener and paints the link in the app blue
     * without calling the superclass, so the default underline is not applied.
     */
    class LinkSpan extends ClickableSpan {
        private final View.OnClickListener clickListener;

        public LinkSpan(View.OnClickListener listener) {
            clickListener = listener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.common_blue));
        }
    }
}
