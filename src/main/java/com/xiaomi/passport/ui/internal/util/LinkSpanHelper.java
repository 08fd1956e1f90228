/*
 * Rebuilds HTML text as a Spannable whose links draw in a chosen colour and report clicks to a
 * listener. Both builders parse the HTML, find each URLSpan, remove it and place a replacement
 * span over the same range. createLinkSpannable uses the nested span, which has no underline and
 * the account UI's link colour. adaptLinkStyleAndAction builds an anonymous span whose colour and
 * underline the caller chooses.
 */
package com.xiaomi.passport.ui.internal.util;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.xiaomi.passport.ui.ResourceIds;

public class LinkSpanHelper {

    public static Spannable createLinkSpannable(@NonNull final Context context, @NonNull String htmlText,
                                                @NonNull final OnLinkClickListener onLinkClickListener) {
        // Html.fromHtml is declared to return Spanned; the cast lets spans be removed and added on
        // the parsed text in place.
        Spannable spannable = (Spannable) Html.fromHtml(htmlText);
        final int linkColor = context.getResources().getColor(ResourceIds.color.passport_link_text);
        final int urlSpanLength = spannable.length();
        // Text without links gives an empty array, so the parsed text is returned with no spans
        // replaced.
        final URLSpan[] urlSpans = spannable.getSpans(0, urlSpanLength, URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            // Start and end are read before removeSpan, because a removed span no longer has a
            // position in the text.
            final int linkSpanStart = spannable.getSpanStart(urlSpan);
            final int linkSpanEnd = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);

            final String url = urlSpan.getURL();
            final int spanFlag = spannable.getSpanFlags(urlSpan);

            final UrlSpanNoUnderline urlSpanNoUnderline =
                    new UrlSpanNoUnderline(url, onLinkClickListener, linkColor);
            spannable.setSpan(urlSpanNoUnderline, linkSpanStart, linkSpanEnd, spanFlag);
        }
        return spannable;
    }

    /**
     * Turns the links of an HTML text into clickable spans in linkColor (the account UI's link
     * colour when null), underlined or not, that report their address to the listener.
     */
    public static Spannable adaptLinkStyleAndAction(@NonNull final Context context, @NonNull String htmlText,
                                                    Integer linkColor, final boolean underline,
                                                    @NonNull final OnSpanLinkClickListener listener) {
        Spannable spannable = (Spannable) Html.fromHtml(htmlText);
        // Only null falls back to the resource colour; an explicit 0 is used as given and draws
        // the links transparent.
        final int color = linkColor != null ? linkColor
                : context.getResources().getColor(ResourceIds.color.passport_link_text);
        for (final URLSpan urlSpan : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            final int start = spannable.getSpanStart(urlSpan);
            final int end = spannable.getSpanEnd(urlSpan);
            // Flags are read while the span is still attached, so the replacement is set with the
            // original span's flags.
            final int flags = spannable.getSpanFlags(urlSpan);
            spannable.removeSpan(urlSpan);
            // The anonymous subclass captures color, underline and listener, so each span keeps
            // the values passed to this call.
            spannable.setSpan(new URLSpan(urlSpan.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Set after super, so these values override the default link underline and
                    // link colour that super applies.
                    ds.setUnderlineText(underline);
                    ds.setColor(color);
                }

                @Override
                public void onClick(View widget) {
                    listener.onLinkClicked(widget, getURL());
                }
            }, start, end, flags);
        }
        return spannable;
    }

    /**
     * Callback for adaptLinkStyleAndAction, given the clicked view and the link's address.
     */
    public interface OnSpanLinkClickListener {
        void onLinkClicked(View widget, String url);
    }

    /**
     * Callback used by createLinkSpannable through UrlSpanNoUnderline.
     */
    public interface OnLinkClickListener {
        void onLinkClick(View v, String url);
    }

    /**
     * Link span that always draws without underline in a fixed colour and passes clicks to its
     * listener.
     */
    public static class UrlSpanNoUnderline extends URLSpan {

        private final OnLinkClickListener listener;
        private final int color;

        public UrlSpanNoUnderline(String url, OnLinkClickListener listener, int color) {
            super(url);
            this.listener = listener;
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }

        @Override
        public void onClick(View widget) {
            // super is not called, so the span does not open the address itself; the listener
            // decides what a click does.
            listener.onLinkClick(widget, getURL());
        }
    }
}
