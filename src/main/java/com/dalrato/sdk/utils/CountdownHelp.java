/*
 * Runs a countdown on the Handler's thread. A Runnable subtracts mInterval from the remaining
 * time, sends the result as a Handler message, and re-posts itself every mInterval while time
 * remains. MyCallback turns each message into downTimer or, at zero or below, into end. start and
 * reStart reset the remaining time, drop any pending tick and begin ticking at once; stop cancels
 * the ticks and returns the stop time, which reStart can later take. The Handler is built in the
 * constructor, so it uses the Looper of the constructing thread.
 */
package com.dalrato.sdk.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 开启倒计时
 */

public class CountdownHelp {
    private long mDownLongtimr;
    private long mInterval;
    private long mDowntimr;
    DownListener mDownListener;


    public CountdownHelp(long mDownLongtimr, long mInterval, DownListener listener) {

        mDownListener = listener;
        this.mDownLongtimr = mDownLongtimr;
        this.mDowntimr = mDownLongtimr;
        this.mInterval = mInterval;

        if (handler == null) {
            handler = new Handler(new MyCallback());
        }
    }

    public CountdownHelp(long mDownLongtimr, long mInterval) {
        this.mDownLongtimr = mDownLongtimr;
        this.mInterval = mInterval;
        this.mDowntimr = mDownLongtimr;
        if (handler == null) {
            handler = new Handler(new MyCallback());
        }
    }

    public void setmDownListener(DownListener listener) {
        this.mDownListener = listener;
    }

    Handler handler;

    public interface DownListener {

        void downTimer(long ms);

        void end();

        void start();

    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // The remaining time travels as msg.what, an int, so lengths above Integer.MAX_VALUE
            // ms are truncated. For example, with 10000 total and a 1000 interval, the first tick
            // fires at once and sends 9000, and the tenth sends 0, which triggers end without
            // another post; downTimer therefore never sees the full length.
            handler.sendEmptyMessage((int) (mDowntimr = (mDowntimr - mInterval)));
            if (mDowntimr > 0) {
                handler.postDelayed(this, mInterval);
            }

        }
    };

    /**
     * 从新开启
     *
     * @param downStartTime 倒计时开始的时间
     */
    public void reStart(long downStartTime) {

        // Resumes only if less than the full length has passed since downStartTime; with a length
        // of 60000 and 20000 elapsed, 40000 remain. Otherwise nothing is restarted and no listener
        // is called.
        if (System.currentTimeMillis() - downStartTime < mDownLongtimr) {
            mDowntimr = mDownLongtimr - (System.currentTimeMillis() - downStartTime);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 0);
            isStop = false;

            if (null != mDownListener) {
                mDownListener.start();
            }


        }
    }


    /**
     * 开一个倒计时
     */
    public void start() {

        mDowntimr = mDownLongtimr;
        isStop = false;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 0);

        if (null != mDownListener) {
            mDownListener.start();
        }
    }

    public boolean isStop = true;

    public long stop() {
        handler.removeCallbacks(runnable);
        isStop = true;
        return System.currentTimeMillis();
    }

    class MyCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // A value of zero or below means the countdown is finished, so isStop is set and end()
            // is called instead of downTimer.
            long ms = msg.what;
            if (ms <= 0) {

                isStop = true;
                if (null != mDownListener) {
                    mDownListener.end();
                }


            } else {
                if (null != mDownListener) {
                    mDownListener.downTimer(ms);
                }

            }
            return false;
        }
    }

}
