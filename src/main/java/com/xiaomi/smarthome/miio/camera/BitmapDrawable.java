/*
 * Draws a bitmap decoded from a resource, scaling the whole image into a destination rectangle set
 * by setDrawRect or setDrawCenter.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

public class BitmapDrawable {

    Bitmap   mBitmap;
    Rect     mSrcRect;
    Rect     mDesRect;

    public BitmapDrawable(Context context,int id)
    {
        mSrcRect = new Rect();
        mDesRect = new Rect();
        mBitmap = BitmapFactory.decodeResource(context.getResources(), id);
        mSrcRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
    }

    /**
     * set draw area
     */
    public void setDrawRect(int l,int t,int r,int b)
    {
        mDesRect.set(l, t, r, b);
    }

    public void setDrawCenter(int x, int height)
    {
        // The width keeps the aspect ratio in integer math. A 200x100 bitmap at height 50 gets
        // width 100, spanning x-50 to x+50 from the top edge.
        int width = mBitmap.getWidth()*height/mBitmap.getHeight();
        mDesRect.set(x-width/2, 0,x+width/2, height);
    }

    public void draw(Canvas canvas)
    {
        canvas.drawBitmap(mBitmap, mSrcRect, mDesRect, null);
    }
}
