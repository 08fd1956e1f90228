/*
 * Loads the full-size drawable for a MultiTouchView off the UI thread and applies it back on the
 * UI thread. onPreExecute takes a snapshot of the view's meta and sets rawDataFetched.
 * doInBackground builds the drawable with meta.createDefaultDrawable. onPostExecute installs it
 * and notifies the listener. On a null result it clears the flag so a later fetchRawData call can
 * retry.
 */
package com.xiaomi.router.common.imageviewer;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

public class MultiTouchView$FetchRawDataTask extends AsyncTask {

    final MultiTouchView view;
    private BaseMeta meta;

    protected MultiTouchView$FetchRawDataTask(MultiTouchView view) {
        this.view = view;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The meta is read once on the UI thread, so the background load and the post-execute step
        // both use the same object.
        this.meta = this.view.meta;
        this.view.rawDataFetched = true;
    }

    protected Drawable loadDrawable(Void... params) {
        if (this.meta != null) {
            Drawable result = this.meta.createDefaultDrawable();
            return result;
        } else {
            return null;
        }
    }

    protected void applyDrawable(Drawable result) {
        super.onPostExecute(result);
        if (result != null) {
            this.view.setIsGif(this.meta.getGif());
            this.view.setFitDrawable(result);
            if (this.view.fetchRawDataListener != null) {
                MultiTouchView$OnFetchRawDataListener listener = this.view.fetchRawDataListener;
                String path = this.meta.path;
                listener.onRawDataFetched(path, (result));
            }
            // GIFs narrower than 241 px are zoomed straight to twice the fit size; duration 0
            // makes zoomTo skip the animation.
            if (this.meta.getGif() && this.meta.getWidth() < 241) {
                this.view.zoomTo(2.0F, 0.0F);
            }
        } else {
            this.view.rawDataFetched = false;
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        Void[] voidParams = (Void[]) params;
        return this.loadDrawable(voidParams);
    }

    @Override
    protected void onPostExecute(Object result) {
        Drawable drawable = (Drawable) result;
        this.applyDrawable(drawable);
    }
}
