/*
 * A centered, title-less dialog that hosts one caller-supplied view and reports how it was closed.
 * Callers configure it directly or through Builder, whose Params copies only the values that were
 * set onto a new dialog. The view, size and listeners must be set before the first show, because
 * onCreate reads them once to fill and size the layout. A result stored with setResult, often from
 * a DialogLayout content view, is passed to the ResultListener on dismiss, together with the code
 * given to showWithCode.
 */
package com.xiaomi.router.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xiaomi.router.R;

public class CenterDialog extends Dialog {

    public static final int RESULT_OK = -1;
    public static final int RESULT_CANCELED = 0;

    /**
     * Pixel size or LayoutParams constant for the content's parent; 0 means keep the layout's own
     * size.
     */
    private int width;
    private int height;

    private View customView;

    private BackListener backListener;
    private ResultListener resultListener;
    /**
     * Code from showWithCode that is passed back to both listeners; it stays 0 when the dialog is
     * shown with plain show().
     */
    private int dismissCode;

    /**
     * Starts as RESULT_CANCELED and is never reset. A dialog dismissed without setResult reports
     * cancel, and a reshown dialog reports the last result set.
     */
    private int resultCode = RESULT_CANCELED;
    private Intent resultData;

    private Context context;

    public CenterDialog(Context context) {
        super(context, R.style.CommonCenterDialog);
        this.context = context;
    }

    public interface BackListener {
        void onBack(int code);
    }

    public interface ResultListener {
        void onResult(int code, int resultCode, Intent data);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public View getCustomView() {
        return this.customView;
    }

    /**
     * Only takes effect before the first show, when onCreate adds the view to the container. A
     * DialogLayout also gets a back reference, so it can set the result and dismiss this dialog.
     */
    public void setCustomView(View view) {
        this.customView = view;
        if (view instanceof DialogLayout) {
            ((DialogLayout) view).setDialog(this);
        }
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setResultCode(int code) {
        setResult(code, null);
    }

    public void setResult(int code, Intent data) {
        this.resultCode = code;
        this.resultData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.common_center_dialog);

        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.common_center_dialog_content);
        if (customView != null) {
            contentContainer.addView(customView);
        }

        // Sizes the content's parent rather than the window, which show() later sets to wrap
        // content. For example, width 600 with height 0 sets lp.width to 600 and keeps the
        // layout's height.
        if (width != 0 || height != 0) {
            View container = (View) contentContainer.getParent();
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            if (width != 0) {
                lp.width = width;
            }
            if (height != 0) {
                lp.height = height;
            }
            container.setLayoutParams(lp);
        }
    }

    public void showWithCode(int code) {
        this.dismissCode = code;
        show();
    }

    @Override
    public void show() {
        // Returns without showing when the hosting Activity is finishing. It also catches the
        // BadTokenException or IllegalStateException thrown when the window cannot be added.
        try {
            if(context instanceof Activity){
                if(((Activity)context).isFinishing()){
                    return;
                }
            }
            super.show();
            final WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // With a BackListener set, Back does not close the dialog: the listener receives
        // dismissCode and must dismiss the dialog itself.
        if (backListener != null) {
            backListener.onBack(dismissCode);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window is gone, on every dismiss, whether it comes from a caller, a
        // cancel or DialogLayout.dismissDialog.
        if (resultListener != null) {
            resultListener.onResult(dismissCode, resultCode, resultData);
        }
    }

    private static class Params {
        public View view;

        public BackListener backListener;
        public ResultListener resultListener;

        // -3 marks a size that was not set
        public int width = -3;
        public int height = -3;

        public void apply(CenterDialog dialog) {
            if (view != null) dialog.setCustomView(view);
            if (backListener != null) dialog.setBackListener(backListener);
            if (resultListener != null) dialog.setResultListener(resultListener);
            // Applies only values above -3, so LayoutParams constants still pass. MATCH_PARENT
            // (-1) is applied and onCreate sets lp.width to -1, while an unset -3 leaves the
            // dialog's 0.
            if (width > -3) dialog.setWidth(width);
            if (height > -3) dialog.setHeight(height);
        }
    }

    /**
     * Collects settings into one Params and copies them onto a fresh CenterDialog in build(), so
     * each build call creates a new dialog from the same settings.
     */
    public static class Builder {
        private Context context;
        private Params params;

        public Builder(Context context) {
            this.context = context;
            params = new Params();
        }

        public Builder setView(View view) {
            params.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            params.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            params.height = height;
            return this;
        }

        public Builder setBackListener(BackListener backListener) {
            params.backListener = backListener;
            return this;
        }

        public Builder setResultListener(ResultListener resultListener) {
            params.resultListener = resultListener;
            return this;
        }

        public CenterDialog build() {
            CenterDialog dialog = new CenterDialog(context);
            params.apply(dialog);
            return dialog;
        }

        public CenterDialog buildAndShowWithCode(int code) {
            CenterDialog dialog = build();
            dialog.showWithCode(code);
            return dialog;
        }

        public CenterDialog show() {
            CenterDialog dialog = build();
            dialog.show();
            return dialog;
        }

    }

}
