/*
 * Keeps one process-wide stack of open activities behind a lazily created singleton, so SDK code
 * can reach the top activity or close them all. BaseActivity pushes itself in onCreate and pops
 * itself in onDestroy, and popping a BaseActivity runs its clearView before finish.
 */
package com.dalrato.sdk.activity;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {

	private static ActivityManager instance;

	/**
	 * Created on the first push and null until then, which is why every reader checks it for null
	 * first.
	 */
	private Stack<Activity> activityStack;

	private ActivityManager() {
	}

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * push Activity to Stack
	 */
	public void pushOneActivity(Activity actvitiy) {
		if (null == activityStack) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(actvitiy);
	}

	public void pushOneActivity(Activity actvitiy, int id) {
		if (null == activityStack) {
			activityStack = new Stack<Activity>();
		}

		// The index must lie between 0 and the current size, otherwise Stack.add throws.
		activityStack.add(id, actvitiy);
	}

	/**
	 * get the last Activity in Stack
	 */
	public Activity getLastActivity() {

		Activity activity = null;

		if (null != activityStack && activityStack.size() >= 1) {
			activity = activityStack.lastElement();
		}

		return activity;
    }
    
    public void popOneActivity(Activity activity) {
		if (activityStack != null && activityStack.size() > 0) {
			if (activity != null) {
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.clearView();
                }
                
				activity.finish();
				activityStack.remove(activity);
			}
		}
	}
    
	public void popOneActivity(int id) {
		if (activityStack != null && activityStack.size() > 0) {

			// The id must be a valid index or Stack.get throws; unlike the other overload, this
			// path does not call clearView.
			Activity activity = activityStack.get(id);

			if (activity != null) {
				activity.finish();
				activityStack.remove(activity);
			}
		}
	}

	public void finishAllActivity() {

		if (null != activityStack) {

			while (activityStack.size() > 0) {

				Activity activity = getLastActivity();
				if (null == activity) {
					break;
				}
				// Each pass removes the current top, so the loop ends once the stack is empty; the
				// null check ends it if no top is found.
				popOneActivity(activity);
			}
		}
	}

}
