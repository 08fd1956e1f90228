/*
 * Builds and shows a small centred indicator from one inflated layout. It appears either inside a
 * frameless dialog, with a spinner or an image progress, or as a custom-view Toast with a title
 * and a status icon. The setters change fields or views of the shared layout and return the
 * builder for chaining. show() reads the chosen type, first closes anything shown before, then
 * attaches the layout to a new Dialog or Toast. dismiss() closes whichever is active, and for
 * dialogs the registered DismissListener is called on close.
 */
package com.xiaomi.yp_ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.yp_ui.R;

public class LoadingDialogBuilder {
    /**
     * show() handles TYPE_LOADING_DIALOG and TYPE_LOADING_DIALOG_ALT the same way, and does the
     * same for the three toast types.
     */
    public final static int TYPE_LOADING_DIALOG = 1;
    public final static int TYPE_LOADING_DIALOG_ALT = 2;
    public final static int TYPE_TOAST = 3;
    public final static int TYPE_TOAST_TEXT = 4;
    public final static int TYPE_TOAST_ICON = 5;
    public final static int TYPE_IMAGE_PROGRESS_DIALOG = 6;


    /**
     * Picks the built-in icon that show() sets for toast types. Because iconType defaults to
     * ICON_INFO, an icon given through setIconResource, setIconBitmap or setIconDrawable is
     * replaced in toasts unless setIconType gets a value other than these three.
     */
    public final static int ICON_INFO = 1;  
    public final static int ICON_DONE = 2;  
    public final static int ICON_ERROR = 3;  

    public interface DismissListener {
        void onDismiss(LoadingDialogBuilder builder);
    }

    private int type = TYPE_LOADING_DIALOG;
    private boolean cancelable = true;
    /**
     * Passed to Toast.setDuration, so only the toast types use it; dialogs ignore it.
     */
    private int duration = Toast.LENGTH_LONG;
    private int progress = 0;
    private int iconType = ICON_INFO;
    private Context context;
    private DismissListener dismissListener;

    private LinearLayout layout;
    private ProgressBar progressBar;
    private CommonImageProgress imageProgress;
    private TextView titleView;
    private ImageView iconView;
    private View contentView;
    private View iconTextSpace;
    private Dialog dialog;
    private Toast toast;

    public LoadingDialogBuilder(Context context) {
        this.context = context;
        // Inflated without a parent; each show() hands this same view to a new Dialog or Toast.
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.yp_common_loading, null);
        contentView = layout.findViewById(R.id.content_view);
        titleView = (TextView) layout.findViewById(R.id.title);
        iconTextSpace = layout.findViewById(R.id.icon_text_space);
        iconView = (ImageView) layout.findViewById(R.id.icon);
        progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
        imageProgress = (CommonImageProgress) layout.findViewById(R.id.image_progress);
    }

    public LoadingDialogBuilder setType(int type) {
        this.type = type;
        return this;
    }
    public LoadingDialogBuilder setIconType(int iconType) {
        this.iconType = iconType;
        return this;
    }

    public LoadingDialogBuilder setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public LoadingDialogBuilder setIconResource(int resId) {
        iconView.setImageResource(resId);
        return this;
    }

    public LoadingDialogBuilder setIconBitmap(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
        return this;
    }

    public LoadingDialogBuilder setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        return this;
    }

    public LoadingDialogBuilder setMessageRes(int resId) {
        return setMessage(context.getString(resId));
    }

    /**
     * The title becomes visible as soon as a message is set.
     */
    public LoadingDialogBuilder setMessage(String message) {
        if (titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(message);
        return this;
    }

    public LoadingDialogBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public LoadingDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        // Closes any dialog or toast from an earlier show() before a new one is created.
        dismiss();
        // A View can have only one parent, so the layout is detached from its earlier container
        // before it is attached again.
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        switch (type) {
            case TYPE_LOADING_DIALOG_ALT:
            case TYPE_LOADING_DIALOG:
                progressBar.setVisibility(View.VISIBLE);
                dialog = new Dialog(context, R.style.NoFrameDimDialog);
                // One flag controls both back-key cancel and cancel on an outside touch.
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(cancelable);
                dialog.setContentView(layout);
                Window window = dialog.getWindow();
                // getWindow can return null, so centre gravity is set only when a window exists.
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.CENTER;
                    window.setAttributes(params);
                }
                // Runs for every way the dialog closes, including cancel and this builder's
                // dismiss(), and passes the builder back to the listener.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss(LoadingDialogBuilder.this);
                        }
                    }
                });
                dialog.show();
                break;
            case TYPE_TOAST:
            case TYPE_TOAST_TEXT:
            case TYPE_TOAST_ICON:
                // Toast types make both title and icon visible, even when no message was set.
                titleView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                if (iconType == ICON_INFO) {
                  iconView.setImageResource(R.drawable.yp_common_info);
                 } else if (iconType == ICON_DONE) {
                  iconView.setImageResource(R.drawable.yp_common_done);
                 } else if (iconType == ICON_ERROR){
                  iconView.setImageResource(R.drawable.yp_common_error);
                 }
                toast = new Toast(context);
                toast.setDuration(duration);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            case TYPE_IMAGE_PROGRESS_DIALOG:
                imageProgress.setVisibility(View.VISIBLE);
                dialog = new Dialog(context, R.style.NoFrameDimDialog);
                // This dimension becomes the content's minimum width and fixed height, so the
                // image progress dialog has a set size.
                int dialogSize = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.indicator_dialog_size);
                contentView.setMinimumWidth(dialogSize);
                contentView.getLayoutParams().height = dialogSize;
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(cancelable);
                dialog.setContentView(layout);
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    WindowManager.LayoutParams params2 = window2.getAttributes();
                    params2.gravity = Gravity.CENTER;
                    window2.setAttributes(params2);
                }
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss(LoadingDialogBuilder.this);
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // An IllegalArgumentException from dismiss is printed rather than thrown, and the
                // reference is cleared either way.
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                dialog = null;
            }
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public int getProgress() {
        return this.progress;
    }

    /**
     * Forwards to the image progress view, which ignores values outside 0..100. getProgress still
     * returns whatever value was passed here.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        imageProgress.setProgress(progress);
    }
}
