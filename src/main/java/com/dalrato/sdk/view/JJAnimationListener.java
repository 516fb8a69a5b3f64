package com.dalrato.sdk.view;

import android.view.animation.Animation;

/**
 * An AnimationListener that does nothing, so a caller overrides only the call it needs.
 */
public class JJAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
