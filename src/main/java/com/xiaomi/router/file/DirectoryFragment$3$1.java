/*
 * End listener of the row-shift animation started in DirectoryFragment$3. It enables the list view
 * again after animateFromTops disabled it before scheduling the animation.
 */
package com.xiaomi.router.file;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class DirectoryFragment$3$1 extends AnimatorListenerAdapter {
  final DirectoryFragment$3 preDrawListener;

  DirectoryFragment$3$1(DirectoryFragment$3 preDrawListener) {
    super();
    this.preDrawListener = preDrawListener;
  }

  @Override public void onAnimationEnd(Animator animation) {
    preDrawListener.fragment.listView.setEnabled(true);
  }
}
