package com.xiaomi.router.ui;

import com.nineoldandroids.animation.Animator;

/**
 * Empty bodies for every listener callback, so subclasses override only the ones they need.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void a(Animator animator) {

    }

    @Override
    public void b(Animator animator) {

    }

    @Override
    public void c(Animator animator) {

    }

    @Override
    public void d(Animator animator) {

    }
}
