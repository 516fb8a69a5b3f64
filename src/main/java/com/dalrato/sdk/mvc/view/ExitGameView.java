/*
 * Exit prompt that inflates its layout and keeps a view for animation. It routes the OK button to
 * ok() and the close image to close() on the listener, ignoring both taps when the listener is
 * null.
 */
package com.dalrato.sdk.mvc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrato.sdk.interfaces.ui.ExitGameViewListener;
import com.dalrato.sdk.utils.ResourcesUtils;

public class ExitGameView extends BaseView implements View.OnClickListener {
    Context mContext;
    ExitGameViewListener mExitGameViewListener;
    View mBtOk;
    View mImageColse;

    public ExitGameView(Context context, ExitGameViewListener exitGameViewListener) {
        mContext = context;
        mExitGameViewListener = exitGameViewListener;
        initView(context);
    }
    private void initView(Context context){
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView =mLayoutInflater.inflate(ResourcesUtils.layout(context,"trl_gameexit_layout"),null);
        // findViewById returns null if the layout lacks this id, and getAnimationView then returns
        // that null as is.
        mAnimationView = mContentView.findViewById(ResourcesUtils.id(context,"line1_gameexit_an_trl"));
        mBtOk = mContentView.findViewById(ResourcesUtils.id(context,"bt_gameexit_ok_trl"));
        mImageColse = mContentView.findViewById(ResourcesUtils.id(context,"image_gameexit_close_trl"));
        mBtOk.setOnClickListener(this);
        mImageColse.setOnClickListener(this);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public View getAnimationView() {
        return mAnimationView;
    }

    @Override
    public void onClick(View v) {
        // Taps are told apart by view id; if both views shared one id, only close would ever fire.
        if(v.getId() == mImageColse.getId()) {
            if(mExitGameViewListener != null) mExitGameViewListener.close();
        }else if(v.getId() == mBtOk.getId()){
            if(mExitGameViewListener != null) mExitGameViewListener.ok();
        }
    }
}
