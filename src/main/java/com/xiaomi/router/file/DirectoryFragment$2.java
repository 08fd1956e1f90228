/*
 * End listener of hideTopBar's slide-up animation. Once the bar has moved fully out of view it is
 * set to GONE, which makes hideTopBar's early return treat it as hidden.
 */
package com.xiaomi.router.file;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class DirectoryFragment$2 extends AnimatorListenerAdapter {
  final DirectoryFragment fragment;

  DirectoryFragment$2(DirectoryFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override public void onAnimationEnd(Animator animation) {
    fragment.topBarView.setVisibility(View.GONE);
  }
}
