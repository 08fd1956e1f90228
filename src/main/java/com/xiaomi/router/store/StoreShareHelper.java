/*
 * Builds and shows a share dialog for a MiStoreShareObject, optionally after loading it by id in
 * the background behind a non-cancelable waiting dialog. The helper is the share view's delegate,
 * so each share button calls one of its overrides. Each override either sends image URIs through a
 * system intent built from a StoreConfig activity list, or sends a title, description, thumbnail
 * and URL through ShareSender. Bitmaps are decoded from local file paths, and an OutOfMemoryError
 * while decoding or sending is logged and dropped.
 */
package com.xiaomi.router.store;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.ShareSender;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.widget.dialog.CommonDialog;
import com.xiaomi.router.common.widget.dialog.CommonShareView;
import com.xiaomi.router.common.widget.dialog.LoadingDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

import java.io.File;

class StoreShareHelper extends CommonShareView.ShareDelegate implements CommonShareView.ShareDelegate.DirectShareListener,
        CommonShareView.ShareDelegate.CircleShareListener, CommonShareView.ShareDelegate.FriendShareListener {

    private final Context context;
    private final MiStoreShareObject shareObject;
    private final ShareSender shareSender;

    /**
     * The loading dialog is shown in onPreExecute and dismissed in onPostExecute just before the
     * share dialog opens, so the user cannot act while the object loads.
     */
    public static void loadAndShow(final Activity activity, String shareId) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(activity.getString(R.string.common_waiting));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        new ShareObjectLoadTask() {
            @Override
            protected void onPreExecute() {
                dialog.show();
            }

            @Override
            protected void onPostExecute(MiStoreShareObject shareObject) {
                dialog.dismiss();
                StoreShareHelper.showShareDialog(activity, shareObject);
            }
        }.execute(shareId);
    }

    @SuppressLint("InflateParams")
    public static void showShareDialog(final Activity activity, final MiStoreShareObject object) {
        // Inflated with a null root because the view becomes the dialog's content later rather
        // than a child of an existing parent.
        final CommonShareView shareView = (CommonShareView) LayoutInflater.from(activity)
                .inflate(R.layout.common_share_dlg, null);
        StoreShareHelper helper = new StoreShareHelper(activity, object);
        shareView.setNumColumns(4);
        shareView.addShareType(3);
        shareView.addShareType(4);
        shareView.setDelegate(helper);
        CommonDialog dialog = new CommonDialog.Builder(activity).setTitle(R.string.share)
                .setNegativeButton(R.string.common_cancel, null).create();
        shareView.setDlg(dialog);
        dialog.setView(shareView);
        dialog.show();
    }

    private StoreShareHelper(Context context, MiStoreShareObject object) {
        this.context = context;
        shareObject = object;
        shareSender = new ShareSender(context);
    }

    @Override
    public void shareToCircle() {
        shareWithTarget(true);
    }

    @Override
    public void shareToFriend() {
        shareWithTarget(false);
    }

    /**
     * Circle and friend shares differ only in share type, activity list and target value: circle
     * uses target 1 with StoreConfig.shareTimelineActivities, friend uses target 0 with
     * StoreConfig.shareImgActivities.
     */
    private void shareWithTarget(boolean isCircle) {
        String shareType;
        String[] shareActivities;
        int shareTarget;
        if (isCircle) {
            shareType = shareObject.getCircleShareType();
            shareActivities = StoreConfig.shareTimelineActivities;
            shareTarget = 1;
        } else {
            shareType = shareObject.getFriendShareType();
            shareActivities = StoreConfig.shareImgActivities;
            shareTarget = 0;
        }

        // Type "more" sends every image URI: with three URIs an ACTION_SEND_MULTIPLE intent
        // carries the whole list, and with one URI an ACTION_SEND intent carries just that one. An
        // empty list falls through to the link share at the end.
        if (TextUtils.equals(shareType, "more") && !shareObject.getImageUris().isEmpty()) {
            Intent intent;
            if (shareObject.getImageUris().size() > 1) {
                intent = ShareSender.buildShareIntent(shareActivities, Intent.ACTION_SEND_MULTIPLE);
                // On a null intent a toast says sharing is not supported and nothing is started.
                if (intent == null) {
                    UiHelper.showToast(R.string.common_share_not_supported);
                    return;
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareObject.getImageUris());
            } else {
                intent = ShareSender.buildShareIntent(shareActivities, Intent.ACTION_SEND);
                if (intent == null) {
                    UiHelper.showToast(R.string.common_share_not_supported);
                    return;
                }
                intent.putExtra(Intent.EXTRA_STREAM, shareObject.getImageUris().get(0));
            }
            context.startActivity(intent);
        } else if (TextUtils.equals(shareType, "one") && shareObject.getImageUri() != null) {
            Intent intent = ShareSender.buildShareIntent(shareActivities, Intent.ACTION_SEND);
            if (intent == null) {
                UiHelper.showToast(R.string.common_share_not_supported);
                return;
            }
            intent.putExtra(Intent.EXTRA_STREAM, shareObject.getImageUri());
            context.startActivity(intent);
        } else {
            // Any other type, or missing images, shares title, description, decoded thumbnail and
            // URL; an OutOfMemoryError here is only logged, so the share then does nothing
            // visible.
            try {
                shareSender.shareToWeChat(shareTarget, shareObject.getTitle(), shareObject.getDescription(),
                        loadBitmap(shareObject.getThumbnailUri()), shareObject.getUrl());
            } catch (OutOfMemoryError e) {
                MyLog.info("out of memory when share!!!");
            }
        }
    }

    @Override
    public void shareToSystem() {
        // Same image-list rules as shareWithTarget, but the intent is built from
        // StoreConfig.weiboActivities and there is no single-image "one" branch.
        if (TextUtils.equals(shareObject.getSystemShareType(), "more") && !shareObject.getImageUris().isEmpty()) {
            Intent intent;
            if (shareObject.getImageUris().size() > 1) {
                intent = ShareSender.buildShareIntent(StoreConfig.weiboActivities, Intent.ACTION_SEND_MULTIPLE);
                if (intent == null) {
                    UiHelper.showToast(R.string.common_share_not_supported);
                    return;
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareObject.getImageUris());
            } else {
                intent = ShareSender.buildShareIntent(StoreConfig.weiboActivities, Intent.ACTION_SEND);
                if (intent == null) {
                    UiHelper.showToast(R.string.common_share_not_supported);
                    return;
                }
                intent.putExtra(Intent.EXTRA_STREAM, shareObject.getImageUris().get(0));
            }
            context.startActivity(intent);
        } else {
            String content;
            // TextUtils.equals treats two nulls as equal. Otherwise the title is wrapped in hash
            // marks before the content: title "Router" and content "Sale" give "#Router#Sale".
            if (TextUtils.equals(shareObject.getContent(), shareObject.getTitle())) {
                content = shareObject.getContent();
            } else {
                content = "#" + shareObject.getTitle() + "#" + shareObject.getContent();
            }
            try {
                // Both the full image and the thumbnail are decoded here, so either decode can
                // raise the caught OutOfMemoryError.
                shareSender.shareToWeibo(content, loadBitmap(shareObject.getImageUri()),
                        loadBitmap(shareObject.getThumbnailUri()), shareObject.getTitle(),
                        shareObject.getDescription(), shareObject.getUrl());
            } catch (OutOfMemoryError e) {
                MyLog.info("out of memory when share!!!");
            }
        }
    }

    @Override
    public void shareDirectly() {
        try {
            shareSender.sendShareCommand(shareObject.getTitle(), shareObject.getDescription(),
                    loadBitmap(shareObject.getThumbnailUri()), shareObject.getUrl(), 100200);
        } catch (OutOfMemoryError e) {
            MyLog.info("out of memory when share!!!");
        }
    }

    /**
     * Returns null for a null URI, and BitmapFactory.decodeFile also returns null when the file
     * cannot be decoded. Only the URI's path is used, so it must name a local file; RGB_565 takes
     * two bytes per pixel instead of four, halving the decoded bitmap's memory.
     */
    private static Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFile(new File(uri.getPath()).getAbsolutePath(), options);
        }
        return bitmap;
    }
}
