/*
 * Binds a HeaderItem's icon, text, detail, button, progress bar and arrow views by id, and routes
 * button clicks to onButtonClick. The constructor fills the item's fields. unbind nulls them,
 * detaches the click listener and clears the target, and a second unbind throws.
 */
package com.xiaomi.router.client.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class HeaderItem_ViewBinding implements Unbinder {
    private HeaderItem target;
    /**
     * Raw button view kept so unbind can still remove the click listener after mButton has been
     * nulled.
     */
    private View buttonView;

    @UiThread
    public HeaderItem_ViewBinding(HeaderItem headerItem) {
        // Uses the item itself as the lookup root, so every id below must sit inside the
        // HeaderItem's own view tree.
        this(headerItem, headerItem);
    }

    @UiThread
    public HeaderItem_ViewBinding(final HeaderItem headerItem, View view) {
        this.target = headerItem;
        headerItem.mIcon = Utils.findRequiredViewAsType(view, R.id.client_header_item_icon, "field 'mIcon'", ImageView.class);
        headerItem.mText = Utils.findRequiredViewAsType(view, R.id.client_header_item_text, "field 'mText'", TextView.class);
        headerItem.mDetail = Utils.findRequiredViewAsType(view, R.id.client_header_item_detail, "field 'mDetail'", TextView.class);
        // Found as a plain View first so that one instance serves both the mButton field and the
        // click listener; castView then throws if it is not a TextView.
        View view2 = Utils.findRequiredView(view, R.id.client_header_item_button, "field 'mButton' and method 'onButtonClick'");
        headerItem.mButton = Utils.castView(view2, R.id.client_header_item_button, "field 'mButton'", TextView.class);
        this.buttonView = view2;
        // The debouncing listener ignores a tap that arrives while an earlier click is still being
        // debounced.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view3) {
                headerItem.onButtonClick();
            }
        });
        headerItem.mProgress = Utils.findRequiredViewAsType(view, R.id.client_header_item_progress, "field 'mProgress'", ProgressBar.class);
        headerItem.mArrow = Utils.findRequiredViewAsType(view, R.id.client_header_item_arrow, "field 'mArrow'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        HeaderItem headerItem = this.target;
        if (headerItem == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        headerItem.mIcon = null;
        headerItem.mText = null;
        headerItem.mDetail = null;
        headerItem.mButton = null;
        headerItem.mProgress = null;
        headerItem.mArrow = null;
        this.buttonView.setOnClickListener(null);
        this.buttonView = null;
    }
}
