/*
 * A remote-control screen for one smart-home sub-device, found by the integer "subDevice" extra in
 * ClientDeviceManager's sub-device list. Each key view carries its key code as an Integer tag.
 * sendKey vibrates and sends that code to the router for the sub-device. Views in viewList act as
 * hold-to-repeat keys: a press sends once, then repeatHandler resends every 500 ms until release,
 * with pressedView as the shared state between them. dispatchTouch lets a caller route raw touches
 * by screen position, counting only non-transparent background pixels as hits. getLayoutId and
 * getViewList can be overridden to supply another layout and key set.
 */
package com.xiaomi.router.smarthome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;

import java.util.ArrayList;

public class RemoteControl extends BaseActivity implements
    View.OnClickListener, View.OnTouchListener {
  Context context;
  /**
   * Router id of the sub-device; it is used for every key sent, not the looked-up object.
   */
  protected int subDeviceId;
  protected int lastIndex;

  RouterApi.SHSubDevice subDevice;

  protected View rootView;
  protected ArrayList<View> viewList;

  /**
   * Drives key repeat on the main thread; MSG_REPEAT is the only message it acts on.
   */
  Handler repeatHandler;
  static final int MSG_REPEAT = 1;
  /**
   * The key currently held; null means no repeat should run, which is what stops the loop in
   * handleMessage.
   */
  View pressedView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());

    context = this;

    Intent intent = getIntent();
    // Without the extra, or with an id not in the list, subDevice stays null and the screen
    // closes.
    if (intent.hasExtra("subDevice")) {
      subDeviceId = intent.getIntExtra("subDevice", 0);

      for (RouterApi.SHSubDevice item : ClientDeviceManager.getInstance().getSubDevices()) {
        if (item.id == subDeviceId) {
          subDevice = item;
          break;
        }
      }
    }

    if (subDevice == null) {
      finish();
      return;
    }

    // The first child of the content frame, that is, the root of the inflated layout.
    rootView = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
    viewList = new ArrayList<View>();

    repeatHandler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case MSG_REPEAT:
            // Checks pressedView again because a release may clear it after a message is already
            // queued; the key then resends with a shorter 50 ms buzz and reschedules itself.
            if (pressedView != null) {
              sendKey(pressedView, 50);
              repeatHandler.sendEmptyMessageDelayed(MSG_REPEAT, 500);
            }
            break;

          default:
            break;
        }
      }
    };
  }

  /**
   * Overridable so a subclass can use its own layout with the same key handling.
   */
  protected int getLayoutId(){
    return R.layout.remote_control_common;
  }

	@Override
	public void onClick(View view) {
		// A plain click sends once with a 100 ms vibration and no repeat.
		sendKey(view, 100);
	}

  protected void sendKey(View view, long vibrateTime) {
    // The tag must be an Integer key code; a missing or non-Integer tag throws here before
    // anything is sent.
    int tag = (Integer)(view.getTag());

    Vibrator vibrator = (Vibrator)getApplication().getSystemService(VIBRATOR_SERVICE);
    if (vibrator != null) {
      vibrator.vibrate(vibrateTime);
    }
    // No response handler is given, so nothing here reacts to whether the key arrived.
    XMRouterApplication.routerApi.sendKey(subDeviceId, tag, null);
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    boolean handled = false;
    // Only repeat keys are consumed; returning false for other views lets their normal click
    // handling run.
    if (getViewList() != null && getViewList().contains(view)) {

        handleTouchEvent(view, motionEvent);

        handled = true;
    }

    return handled;
  }

  protected void handleTouchEvent(View view, MotionEvent motionEvent) {
    // Down sends at once and queues the first repeat 500 ms later; removing old messages first
    // keeps a single repeat chain.
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      view.setPressed(true);
      sendKey(view, 100);
      pressedView = view;
      repeatHandler.removeMessages(MSG_REPEAT);
      repeatHandler.sendEmptyMessageDelayed(MSG_REPEAT, 500);

    } else if(motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
      // Any action other than down and move, such as up or cancel, releases the key and stops
      // repeating; moves keep it held.
      view.setPressed(false);
      repeatHandler.removeMessages(MSG_REPEAT);
      pressedView = null;
    }
  }

  /*
   A view handles the touch only where its background is not transparent
   at the touched point.
  */
  protected void dispatchTouch(MotionEvent event, ArrayList<View> views) {
    float rawX = event.getRawX();
    float rawY = event.getRawY();

    // Down and move are routed to every hit view; up only releases.
    if (event.getAction() != MotionEvent.ACTION_UP) {
      for (int i = 0; i < views.size(); i++) {
        View v = views.get(i);

        if (isHit(rawX, rawY, v)) {
          // A hit inside the view's bounds counts only where the background pixel has nonzero
          // alpha, so clear corners of shaped keys pass the touch through.
          int alpha = Color.alpha(getPixelAt(rawX, rawY, v));
          if (alpha > 0) {

            ArrayList<View> notPresscedViews = getViewList();
            // Repeat keys go through the press-and-repeat logic; others fire one click, on down
            // only, so moves don't click again.
            if (notPresscedViews != null && notPresscedViews.contains(v)) {
              handleTouchEvent(v, event);

            } else {
              if (event.getAction() == MotionEvent.ACTION_DOWN) {

                v.setPressed(true);

                v.invalidate();
                onClick(v);
              }
            }
          }
        }
      }
    } else {
      // Releases the held repeat key even if the finger lifted outside it, since up isn't routed
      // by position.
      if (pressedView != null) {
        handleTouchEvent(pressedView, event);
      }

      for (int i = 0; i < views.size(); i++) {
        View v = views.get(i);
        if (v.isPressed()) {
          v.setPressed(false);
          // The redraw is delayed 400 ms so the pressed look stays visible briefly after a quick
          // tap.
          v.postInvalidateDelayed(400);
        }
      }
    }
  }

  public ArrayList<View> getViewList() {
    return viewList;
  }

  protected boolean isHit(float rawX, float rawY, View v) {
    int[] xy = new int[2];
    v.getLocationOnScreen(xy);
    // Bounds are in screen coordinates to match getRawX and getRawY; Rect.contains excludes the
    // right and bottom edges.
    Rect rect = new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
    return rect.contains((int)rawX, (int)rawY);
  }

  protected int getPixelAt(float rawX, float rawY, View v) {
    int pixelColor = 0;

    int[] xy = new int[2];
    v.getLocationOnScreen(xy);

    Drawable d = v.getBackground();
    if (d instanceof BitmapDrawable) {
      Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
      // View offsets are scaled from the view's size to the bitmap's size.
      int x = ((int)rawX - xy[0]) * bitmap.getWidth() / v.getWidth();
      int y = ((int)rawY - xy[1]) * bitmap.getHeight() / v.getHeight();
      // For example, with a 200 px wide view, a 100 px wide bitmap and a touch 50 px in, x = 50 *
      // 100 / 200 = 25.
      pixelColor = bitmap.getPixel(x, y);

    } else if (d instanceof StateListDrawable) {
      // use the bitmap of the first state
      StateListDrawable stateListDrawable = (StateListDrawable)d;
      Drawable.ConstantState constantState = stateListDrawable.getConstantState();

      if (constantState instanceof DrawableContainer.DrawableContainerState) {
        DrawableContainer.DrawableContainerState dcstate =
                (DrawableContainer.DrawableContainerState) constantState;

        Drawable[] drawableItems = dcstate.getChildren();
        // Assumes the state list has at least one child; any background other than a bitmap gives
        // 0, which is treated as transparent.
        Drawable drawableItem = drawableItems[0];
        if (drawableItem instanceof BitmapDrawable) {
          Bitmap bitmap = ((BitmapDrawable) drawableItem).getBitmap();
          int x = ((int)rawX - xy[0]) * bitmap.getWidth() / v.getWidth();
          int y = ((int)rawY - xy[1]) * bitmap.getHeight() / v.getHeight();
          pixelColor = bitmap.getPixel(x, y);
        }
      }
    }

    return pixelColor;
  }
}
