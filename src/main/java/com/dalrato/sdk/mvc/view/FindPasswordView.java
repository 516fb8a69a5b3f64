/*
 * Password-recovery screen that sends a user name and email to FindPasswordModel. Two watchers
 * keep one flag each and enable the OK button only when both fields hold text. A tap on OK trims
 * both values, shows the progress dialog and starts the request, while the back view returns
 * through the listener. The model answers through the FindPasswrodListener callbacks: dataBack
 * reports the outcome, hipro hides the dialog and toast forwards text.
 */
package com.dalrato.sdk.mvc.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dalrato.sdk.interfaces.ProgrogressDialogListener;
import com.dalrato.sdk.interfaces.ui.FindPasswordViewListener;
import com.dalrato.sdk.mvc.interfaces.FindPasswrodListener;
import com.dalrato.sdk.mvc.model.FindPasswordModel;
import com.dalrato.sdk.utils.ResourcesUtils;
import com.dalrato.sdk.view.JjTextWatcher;

public class FindPasswordView extends BaseView implements View.OnClickListener, FindPasswrodListener {
    Context mContext;
    FindPasswordViewListener mFindPasswordViewListener;
    View mBtOk;
    View mBtback;
    EditText mEtuser;
    EditText mEtEmail;
    /**
     * Both flags start false and change only in the watchers, each of which enables the button
     * only when the other flag is already true.
     */
    boolean nameEnabled;
    boolean emailEnabled;
    FindPasswordModel mFindPasswordModel;
    /**
     * Any single character counts, a space included, since the length is checked before trimming.
     */
    TextWatcher mUserTextWatcher = new JjTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (content.length()<1){
                mBtOk.setEnabled(false);
                nameEnabled = false;
            }else{
                nameEnabled = true;
                if (emailEnabled)
                    mBtOk.setEnabled(true);
            }
        }
    };
    TextWatcher mEmailTextWatcher = new JjTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (content.length()<1){
                mBtOk.setEnabled(false);
                emailEnabled = false;
            }else{
                emailEnabled = true;
                if (nameEnabled)
                    mBtOk.setEnabled(true);
            }
        }
    };
    public FindPasswordView(Context context, FindPasswordViewListener findPasswordViewListener, ProgrogressDialogListener progrogressDialogListener) {
        mProgrogressDialogListener = progrogressDialogListener;
        mFindPasswordViewListener = findPasswordViewListener;
        // Assigned before initView, whose id lookups read mContext.
        mContext = context;
        initView(context);
        // The email field is the anchor kept above the keyboard. initView has to run first, or
        // this returns without registering anything.
        initKeyBey(mContentView,mEtEmail,0);
        mFindPasswordModel = new FindPasswordModel(this);
    }
    private void initView(Context context){
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mLayoutInflater.inflate(ResourcesUtils.layout(context,"trl_findpasswrod_layout"),null);
        mBtOk = mContentView.findViewById(ResourcesUtils.id(mContext,"bt_findpass_ok_trl"));
        mBtback = mContentView.findViewById(ResourcesUtils.id(mContext,"ll_findpass_back_trl"));
        mEtuser = mContentView.findViewById(ResourcesUtils.id(mContext,"et_findpass_user_trl"));
        mEtEmail = mContentView.findViewById(ResourcesUtils.id(mContext,"et_findpass_email_trl"));
        initOnClick();
    }
    private void initOnClick(){
        mBtOk.setOnClickListener(this);
        mBtback.setOnClickListener(this);
        mEtuser.addTextChangedListener(mUserTextWatcher);
        mEtEmail.addTextChangedListener(mEmailTextWatcher);
    }
    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtback.getId()){
            if(mFindPasswordViewListener == null)
                return;
            mFindPasswordViewListener.goBack();
        }
        else if (v.getId() == mBtOk.getId()){
            // The values are trimmed only here, so a field of spaces enables the button yet is
            // sent as an empty string.
            String user = mEtuser.getText().toString().trim();
            String email = mEtEmail.getText().toString().trim();

            mProgrogressDialogListener.showDialog();
            mFindPasswordModel.goFindPass(user,email);
        }
    }
    @Override
    public void dataBack(int code, String msg){
        // Code 0 shows the message and goes back. Other codes show the message with the code
        // appended, so msg "not found" and code 4 give "not found(4)".
        if(code == 0){
            mProgrogressDialogListener.toast(msg);
            mFindPasswordViewListener.goBack();
        }else{
            mProgrogressDialogListener.toast(String.format("%s(%s)",msg, code));
        }
    }
    @Override
    public void hipro() {
        mProgrogressDialogListener.hideDialog();
    }

    @Override
    public void toast(String msg) {
        mProgrogressDialogListener.toast(msg);
    }

    @Override
    public View getAnimationView() {
        // No animation view exists for this screen, so callers receive null.
        return null;
    }
}
