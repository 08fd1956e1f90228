/*
 * Runs once on the pre-draw that follows a top bar toggle and animates list rows from their old
 * positions into the new layout. The tops recorded by captureItemTops are keyed by adapter
 * position. Rows that have a recorded top slide from it, and newly visible rows slide in from one
 * row height away.
 */
package com.xiaomi.router.file;

import android.view.View;
import android.view.ViewTreeObserver;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;

class DirectoryFragment$3 implements ViewTreeObserver.OnPreDrawListener {
  final DirectoryFragment fragment;
  final ViewTreeObserver observer;
  final HashMap firstVisibleTops;

  DirectoryFragment$3(DirectoryFragment fragment, ViewTreeObserver observer, HashMap tops) {
    this.fragment = fragment;
    this.observer = observer;
    this.firstVisibleTops = tops;
  }

  @Override
  public boolean onPreDraw() {
    // Removing itself first makes this a one-shot listener, so later frames draw normally.
    observer.removeOnPreDrawListener(this);

    if (fragment.listView == null) {
      // After the injected views are reset there is no list to animate, and returning false
      // cancels this frame's draw.
      return false;
    }
    AnimatorSet animation = new AnimatorSet();
    int firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
    int childCount = fragment.listView.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = fragment.listView.getChildAt(i);
      if (child == fragment.headerContainer) {
        continue;
      }

      int initialTop = child.getTop();
      // For example, with first visible position 3 and i = 2 the key is 5. If that row was at top
      // 200 and now sits at 140, it animates translationY from 60 to 0.
      Integer firstTop = (Integer) firstVisibleTops.get((long) firstVisiblePosition + i);
      if (firstTop != null) {
        if (firstTop != initialTop) {
          int delta = firstTop - initialTop;
          animation.playTogether(ObjectAnimator
                  .ofFloat(child, "translationY", delta, 0).setDuration(150));
        }
      } else {
        // A row with no recorded top starts one row height plus the divider away: below for i > 0,
        // above for the first child.
        int offsetY = child.getHeight() + fragment.listView.getDividerHeight();
        if (i <= 0) {
          offsetY = -offsetY;
        }
        animation.playTogether(ObjectAnimator.ofFloat(child,
                "translationY", offsetY + initialTop - initialTop, 0).setDuration(150));
      }
    }
    animation.addListener(new DirectoryFragment$3$1(this));
    animation.start();
    // Returning true lets the frame draw while the animation starts.
    return true;
  }
}
