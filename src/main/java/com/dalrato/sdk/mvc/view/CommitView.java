/*
 * Confirmation screen that holds a voucher id and an amount given at construction. Tapping the OK
 * text passes both unchanged to the listener's commit; the cancel text calls doBack instead. It
 * uses neither the keyboard handling nor the progress dialog of the base class.
 */
package com.dalrato.sdk.mvc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalrato.sdk.interfaces.ui.CommitViewListener;
import com.dalrato.sdk.utils.ResourcesUtils;

public class CommitView extends BaseView implements View.OnClickListener {
    Context mContext;
    TextView mTvcancel,mTvok;
    String mVocherid;
    float mAmount;
    CommitViewListener mCommitViewListener;

    public CommitView(Context context,CommitViewListener commitViewListener,String vocherid,float amount) {
        mContext = context;
        mCommitViewListener = commitViewListener;
        mVocherid = vocherid;
        mAmount = amount;
        // initView must run before initListener, which attaches clicks to the text views that
        // initView finds.
        initView();
        initListener();
    }

    private void initView(){
        mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView =mLayoutInflater.inflate(ResourcesUtils.layout(mContext,"trl_permissions_confirm_layout"),null);
        mTvcancel =mContentView.findViewById(ResourcesUtils.id(mContext,"tv_cancel_trl"));
        mTvok =mContentView.findViewById(ResourcesUtils.id(mContext,"tv_ok_trl"));
    }

    private void initListener()
    {
        mTvcancel.setOnClickListener(this);
        mTvok.setOnClickListener(this);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public View getAnimationView() {
        // Returns null, so callers get no animation target for this screen.
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == mTvcancel.getId()) {
            // A null listener makes both taps do nothing.
            if(mCommitViewListener == null) return;
            mCommitViewListener.doBack();
        }else if(id == mTvok.getId()){
            if(mCommitViewListener == null) return;
            mCommitViewListener.commit(mVocherid,mAmount);
        }
    }
}
