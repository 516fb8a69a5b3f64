/*
 * Reports when the soft keyboard opens or closes over a view. The constructor registers the
 * manager on the view's tree observer, and each global layout compares the root view's height with
 * the bottom of the visible window frame; listeners hear only a change of state, not every layout.
 */
package com.dalrato.sdk.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes over a view, from the window's visible frame.
 */
public class SoftKeyBroadManager implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx, int aboveHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    /**
     * Holds the last reported state, so repeated layouts with the keyboard still shown or still
     * hidden fire nothing.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyBroadManager(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = activityRootView.getRootView().getHeight();
        // Example: a 1920 px root with the frame ending at 1100 gives a difference of 820, above
        // 480, so an open is reported with 820 and 1100.
        int heightDiff = screenHeight - r.bottom;
        // More than a quarter of the screen hidden below the visible frame is a keyboard.
        if (!isSoftKeyboardOpened && heightDiff > screenHeight / 4) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff, r.bottom);
            }
        } else if (isSoftKeyboardOpened && heightDiff <= screenHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
