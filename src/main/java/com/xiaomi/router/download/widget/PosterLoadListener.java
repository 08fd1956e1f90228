/*
 * Receives the poster image load started by ShareInfoCallback, shrinks the bitmap until its pixel
 * memory is at most 32 KB, attaches it to the response and opens the share dialog. Each outcome
 * closes the owner's loading dialog, but a cancelled load closes it without opening the share
 * dialog.
 */
package com.xiaomi.router.download.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xiaomi.router.common.api.model.download.DownloadGetPostInfo;

class PosterLoadListener implements ImageLoadingListener {

    final ShareInfoCallback owner;
    final DownloadGetPostInfo response;

    PosterLoadListener(final ShareInfoCallback owner, final DownloadGetPostInfo response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        try {

            int MAX_IMAGE_SIZE = 32 * 1024; // 32k
            // Pixel buffer size is row stride times height, so a 200x200 ARGB_8888 image counts as
            // 800 * 200 = 160000 bytes.
            int bytes = bitmap.getRowBytes() * bitmap.getHeight();
            Bitmap newBitmap = null;
            double ratio = 1.0f;
            // Each pass scales the original bitmap, not the previous copy, by ratio 1.0, then 0.9,
            // 0.81 and so on; for the 200x200 example the loop ends at about 86x86, which is 29584
            // bytes.
            while (bytes > MAX_IMAGE_SIZE) {
                // The previous scaled copy is recycled before it is replaced, unless it is the
                // source bitmap itself, which createScaledBitmap can return when the size is
                // unchanged.
                if (newBitmap == null || newBitmap.equals(bitmap)) {
                } else {
                    newBitmap.recycle();
                }
                newBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio),
                        (int) (bitmap.getHeight() * ratio), true);
                bytes = newBitmap.getRowBytes() * newBitmap.getHeight();
                ratio *= 0.9f;
            }
            response.postIcon = newBitmap == null ? bitmap : newBitmap;

            owner.outerView.showShareDialog(owner.fileInfo, response);
            owner.loadingDialog.dismiss();
        } catch (OutOfMemoryError e) {
            owner.outerView.showShareDialog(owner.fileInfo, response);
            owner.loadingDialog.dismiss();
        }
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // The share dialog opens without a poster, then the loading dialog is closed.
        owner.outerView.showShareDialog(owner.fileInfo, response);
        owner.loadingDialog.dismiss();
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        owner.loadingDialog.dismiss();
    }
}
