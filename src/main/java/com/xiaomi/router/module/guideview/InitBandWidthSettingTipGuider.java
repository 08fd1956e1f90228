/*
 * Shows a tip dialog whose body is a block of clickable links, with a title bar return button and
 * a next button. show inflates and binds the layout, fills the text and title, and opens the
 * dialog. The return button, back and next all end in dismiss, which clears the held dialog and
 * tells the listener whether next was pressed.
 */
package com.xiaomi.router.module.guideview;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.PreferencesStore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class InitBandWidthSettingTipGuider {

    private Context context;
    private Dialog dialog;
    private TipDismissListener dismissListener;
    private static PreferencesStore sHelper;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.url)
    TextView url;
    public InitBandWidthSettingTipGuider(Context context) {
        this.context = context;
    }

    public void setDismissListener(TipDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show() {
        // Does nothing while a dialog is held; dismiss clears it so the tip can be shown again.
        if (dialog != null) {
            return;
        }

        View viewContainer = View.inflate(context, R.layout.init_band_width_160_tip_view, null);
        ButterKnife.bind(this, viewContainer);
        String siteLink = "Intel:<br/> <a href=\"https://downloadcenter.intel.com\">https://downloadcenter.intel.com</a> <br/> Mediatek:<br/> <a href=\"https://www.mediatek.com/products/connectivity-and-networking/broadband-wifi\">https://www.mediatek.com/products/connectivity-and-networking/broadband-wifi</a> <br/> Realtek:<br/> <a href=\"https://www.realtek.com/en/downloads\">https://www.realtek.com/en/downloads</a>";
        // The HTML is parsed into spans, and the movement method set below is what makes those
        // anchors respond to taps.
        Spanned longLink = Html.fromHtml(siteLink);
        url.setText(longLink);
        url.setClickable(true);
        url.setMovementMethod(LinkMovementMethod.getInstance());
        // The return button only dismisses the dialog; the dismiss listener then reports it as not
        // coming from next.
        mTitleBar.setTitle(context.getString(R.string.init_band_width_tip_title)).showReturnButton(view -> dismissIfShowing(view));
        dialog = new Dialog(context, R.style.AppMainTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewContainer);
        // Back cancels the dialog, which also reaches the dismiss listener below and is reported
        // as false.
        dialog.setCancelable(true);
        // The identity check skips a dialog that dismiss has already cleared: after next is
        // pressed, dialog is null by the time this fires, so the listener is not told twice.
        dialog.setOnDismissListener(d -> {
            if (dialog == d) {
                dismiss(false);
            }
        });
        dialog.show();
        dialog.getWindow().setWindowAnimations(R.style.menu_anim);
    }

    private void dismissIfShowing(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    @OnClick(R.id.next)
    void onNextClicked() {
        dismiss(true);
    }

    /**
     * Closes and clears the held dialog so show can run again, then reports to the listener. The next button
     * always passes true.
     */
    private void dismiss(boolean fromSkip) {
        Dialog shown = dialog;
        dialog = null;
        if (shown != null) {
            shown.dismiss();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(fromSkip);
        }
    }

    public interface TipDismissListener {
        void onDismiss(boolean fromSkip);
    }
}
