/*
 * Listener attached to the top bar's slide-in animation in showTopBar. Its end callback takes no
 * action, so the bar simply rests where the animation leaves it.
 */
package com.xiaomi.router.file;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class DirectoryFragment$1 extends AnimatorListenerAdapter {
  final DirectoryFragment fragment;

  DirectoryFragment$1(DirectoryFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override public void onAnimationEnd(Animator animation) {
  }
}
