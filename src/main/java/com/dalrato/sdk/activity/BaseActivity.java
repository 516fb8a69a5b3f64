/*
 * Registers itself with ActivityManager for its lifetime and shows its screens as a stack of
 * BaseView objects, where only the top view is the content view. Pushing clears focus on the old
 * top and shows the new one, and popping reveals the view underneath. Popping the last view
 * finishes the activity with a fade, so each method that changes the stack also resets the content
 * view and focus.
 */
package com.dalrato.sdk.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalrato.sdk.mvc.view.BaseView;
import com.dalrato.sdk.mvc.view.LoginView;
import com.dalrato.sdk.mvc.view.QuickloginView;
import com.dalrato.sdk.utils.ResourcesUtils;
import com.dalrato.sdk.view.JJAnimationListener;

import java.util.Stack;

public class BaseActivity extends FragmentActivity {

    /**
     * Navigation history whose top element is the screen on display; views shown through
     * setConTentView are not recorded here.
     */
    protected Stack<BaseView> mStackView = new Stack<BaseView>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().pushOneActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().popOneActivity(this);
    }

    protected void pushView2Stack(BaseView view) {

        if (mStackView.size() > 0) {
            mStackView.peek().getContentView().clearFocus();
        }

        mStackView.push(view);
        setContentView(view.getContentView());
        view.getContentView().requestFocus();
    }

    /**
     * Shows a view without recording it, so a later popViewFromStack finds no entry for it.
     */
    protected void setConTentView(BaseView view) {

        setContentView(view.getContentView());

    }

    /**
     * Needs at least one view on the stack, because Stack.peek throws EmptyStackException when it
     * is empty; unlike clearView, it leaves the activity running.
     */
    protected void clearNofinish() {
        BaseView view = mStackView.peek();
        if (view != null) {
            view.getContentView().clearFocus();
        }
        mStackView.clear();
    }

    /**
     * Drops every view and finishes the activity, replacing the default exit transition with the
     * fade pair looked up by name.
     */
    protected void clearView() {
        mStackView.clear();
        finish();
        overridePendingTransition(ResourcesUtils.anim(this, "trl_alpha_in"),
                ResourcesUtils.anim(this, "trl_alpha_out"));
    }

    /**
     * With [MainLoginView, LoginView], one call pops LoginView and shows MainLoginView, and a
     * second call finds one view and finishes the activity. It returns the view now on top, the
     * last one left, or null for an empty stack.
     */
    protected BaseView popViewFromStack() {
        BaseView view = null;
        if (mStackView.size() > 1) {
            mStackView.pop().getContentView().clearFocus();
            view = mStackView.peek();
            setContentView(view.getContentView());
            view.getContentView().requestFocus();

        } else if (mStackView.size() > 0) {

            view = mStackView.peek();

            // the quick login view stays open on back
            if (!(view instanceof QuickloginView)) {
                finish();
                overridePendingTransition(ResourcesUtils.anim(this, "trl_alpha_in"),
                        ResourcesUtils.anim(this, "trl_alpha_out"));
            }
        }

        return view;
    }

    /**
     * Goes back two screens when at least three are stacked, so [A, B, C] leaves A showing. With
     * fewer, it fades the top view out and finishes on animation end; peek throws if the stack is
     * empty.
     */
    protected BaseView pop2ViewFromStack() {
        BaseView view = null;
        if (mStackView.size() > 2) {
            mStackView.pop().getContentView().clearFocus();

            mStackView.pop().getContentView().clearFocus();

            view = mStackView.peek();
            setContentView(view.getContentView());
            view.getContentView().requestFocus();
        } else {
            view = mStackView.peek();

            final Animation animation = AnimationUtils.loadAnimation(this,
                    ResourcesUtils.anim(this, "trl_alpha_out"));
            animation.setAnimationListener(new JJAnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }
            });
            view.getContentView().startAnimation(animation);
        }

        return view;
    }

    protected BaseView getContentView() {

        if (mStackView.size() > 0) {
            return mStackView.peek();
        } else {

            return null;
        }
    }

    /**
     * Works like pop2ViewFromStack, but a revealed LoginView is first filled with the given name
     * and password.
     */
    protected BaseView pop2ViewFromStackForReset(String name, String pas) {
        BaseView view = null;
        if (mStackView.size() > 2) {
            mStackView.pop().getContentView().clearFocus();

            mStackView.pop().getContentView().clearFocus();

            view = mStackView.peek();

            if (view instanceof LoginView) {
                ((LoginView) view).setPassAndShow(name, pas);
            }

            setContentView(view.getContentView());
            view.getContentView().requestFocus();
        } else {
            view = mStackView.peek();

            final Animation animation = AnimationUtils.loadAnimation(this,
                    ResourcesUtils.anim(this, "trl_alpha_out"));
            animation.setAnimationListener(new JJAnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }
            });
            view.getContentView().startAnimation(animation);
        }

        return view;
    }

}
