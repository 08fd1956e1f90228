/*
 * Turns the tail of a TextView's text into a tappable link. Each method joins a leading text and a
 * trailing fragment and puts a ClickableLinkSpan over only the fragment. It then installs the text
 * with LinkMovementMethod so that taps reach the span. The methods differ in where the text comes
 * from (string resources or plain strings) and in what a tap does: open an activity class, open a
 * URL in CommonWebActivity, or open the phone dialer.
 */
package com.xiaomi.router.common.util;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.xiaomi.router.common.widget.activity.CommonWebActivity;

public class ClickableSpanUtils {

    /**
     * Both texts and the span colour come from resource ids, and a tap starts the given activity
     * class using the TextView's own context.
     */
    public static void setActivityClickableText(final TextView textView, int resDefault, int resKey, int spanColor, final Class<?> clz) {
        String contentText = textView.getContext().getResources().getString(resDefault);
        String fragmentText = textView.getContext().getResources().getString(resKey);
        SpannableString spanString = new SpannableString(contentText + fragmentText);

        int color = textView.getContext().getResources().getColor(spanColor);
        ClickableLinkSpan span = new ClickableLinkSpan(color, false, new ClickableLinkSpan.SpanClickListener() {
            @Override
            public void onSpanClick() {
                textView.getContext().startActivity(new Intent(textView.getContext(), clz));
            }
        });
        // The span covers only the fragment: with a 9-character lead and a 5-character fragment it
        // runs from index 9 to 14. EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
        // out of the link.
        spanString.setSpan(span, contentText.length(), (contentText + fragmentText).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
        // Without LinkMovementMethod the TextView does not route touches to the span, so
        // onSpanClick would never fire. The transparent highlight hides the press colour that
        // would otherwise be drawn over the link.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }


    public static void setWebClickableText(final TextView textView, int resDefault, int resKey, int spanColor, final String url) {
        String contentText = textView.getContext().getResources().getString(resDefault);
        String fragmentText = textView.getContext().getResources().getString(resKey);
        SpannableString spanString = new SpannableString(contentText + fragmentText);

        int color = textView.getContext().getResources().getColor(spanColor);
        ClickableLinkSpan span = new ClickableLinkSpan(color, false, new ClickableLinkSpan.SpanClickListener() {
            @Override
            public void onSpanClick() {
                CommonWebActivity.start(textView.getContext(), url);
            }
        });
        spanString.setSpan(span, contentText.length(), (contentText + fragmentText).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Takes both texts as plain strings rather than resource ids, and the fragment itself is the
     * number dialled.
     */
    public static void setPhoneClickableText(final TextView textView, final String contentText, final String fragmentText, int spanColor) {
        SpannableString spanString = new SpannableString(contentText + fragmentText);

        int color = textView.getContext().getResources().getColor(spanColor);
        ClickableLinkSpan span = new ClickableLinkSpan(color, false, new ClickableLinkSpan.SpanClickListener() {
            @Override
            public void onSpanClick() {
                String replace = contentText.replace("-", "");
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed and the user still has to confirm the call.
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + fragmentText));
                textView.getContext().startActivity(intent);
            }
        });
        spanString.setSpan(span, contentText.length(), (contentText + fragmentText).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
