/*
 * Collects a user name, password and email and submits them to BindEmailModel. Three text watchers
 * each keep one enabled flag, and the submit button is enabled only when all three are true. A
 * click trims the inputs, rejects a password with inner spaces, shows the progress dialog and
 * hands the values to the model. The model answers through the MBindEmailListener callbacks on
 * this view: dataBack shows the result, hipro hides the dialog and toast passes a message on.
 */
package com.dalrato.sdk.mvc.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dalrato.sdk.interfaces.ProgrogressDialogListener;
import com.dalrato.sdk.interfaces.ui.BindEmailListener;
import com.dalrato.sdk.mvc.interfaces.MBindEmailListener;
import com.dalrato.sdk.mvc.model.BindEmailModel;
import com.dalrato.sdk.utils.ResourcesUtils;
import com.dalrato.sdk.view.JjTextWatcher;

public class BindEmailView extends BaseView implements View.OnClickListener, MBindEmailListener {
    Context mContext;
    View mImageBack;
    View mBtGoUp;
    EditText mEtName;
    EditText mEtPass;
    EditText mEtEmail;
    /**
     * Each flag starts false and is set only by its own field's watcher, so text changes enable
     * the button only after all three fields reach valid lengths.
     */
    boolean nameEnabled;
    boolean passEnabled;
    boolean emailEnabled;
    BindEmailListener mViewListener;
    BindEmailModel mBindEmailModel;
    /**
     * The name needs at least 6 characters, counted without trimming. Dropping below 6 disables
     * the button at once; reaching 6 enables it only if the password and email flags are already
     * true.
     */
    TextWatcher mNameTextWatcher = new JjTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (content.length()<6){
                mBtGoUp.setEnabled(false);
                nameEnabled = false;
            }else{
                nameEnabled = true;
                if (passEnabled && emailEnabled)
                    mBtGoUp.setEnabled(true);
            }
        }
    };
    /**
     * Same rule for the password: 6 untrimmed characters.
     */
    TextWatcher mPassTextWatcher = new JjTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (content.length()<6){
                mBtGoUp.setEnabled(false);
                passEnabled = false;
            }else{
                passEnabled = true;
                if (nameEnabled && emailEnabled)
                    mBtGoUp.setEnabled(true);
            }
        }
    };
    /**
     * The email only has to be non-empty; its format is not checked in this watcher.
     */
    TextWatcher mEmailTextWatcher = new JjTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (content.length()<1){
                mBtGoUp.setEnabled(false);
                emailEnabled = false;
            }else{
                emailEnabled = true;
                if (nameEnabled && passEnabled)
                    mBtGoUp.setEnabled(true);
            }
        }
    };
    public BindEmailView(Context context, BindEmailListener bindEmailListener,ProgrogressDialogListener progrogressDialogListener) {
        mProgrogressDialogListener = progrogressDialogListener;
        mViewListener = bindEmailListener;
        // Assigned before initView, whose id lookups use mContext rather than the context
        // argument.
        mContext = context;
        initView(context);
        // Runs after initView, because it returns early when the root or the password field is
        // null. The password field is the anchor kept above the keyboard.
        initKeyBey(mContentView,mEtPass,0);
        mBindEmailModel = new BindEmailModel(this);
    }
    private void initView(Context context){
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mLayoutInflater.inflate(ResourcesUtils.layout(context,"trl_bindemailview_layout"),null);

        mAnimationView = mContentView.findViewById(ResourcesUtils.id(context,"line1_bindemail_an_trl"));

        mBtGoUp = mContentView.findViewById(ResourcesUtils.id(mContext,"bt_go_trl"));
        mEtName = mContentView.findViewById(ResourcesUtils.id(mContext,"et_bindemail_name_trl"));
        mEtPass = mContentView.findViewById(ResourcesUtils.id(mContext,"et_bindemail_pass_trl"));
        mEtEmail = mContentView.findViewById(ResourcesUtils.id(mContext,"et_bindemail_email_trl"));
        mImageBack = mContentView.findViewById(ResourcesUtils.id(mContext,"ll_bind_back_trl"));
        initOnClick();
    }
    private void initOnClick(){
        mBtGoUp.setOnClickListener(this);
        mImageBack.setOnClickListener(this);
        mEtName.addTextChangedListener(mNameTextWatcher);
        mEtPass.addTextChangedListener(mPassTextWatcher);
        mEtEmail.addTextChangedListener(mEmailTextWatcher);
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
        if (v.getId() == mBtGoUp.getId()){
            String user = mEtName.getText().toString().trim();
            String password = mEtPass.getText().toString().trim();
            String email = mEtEmail.getText().toString().trim();
            // Trimming removed only outer spaces, so this catches spaces inside the password, for
            // example "ab cdef". Such a request is not sent and no dialog is shown.
            if(password.contains(" ")){
                mProgrogressDialogListener.toast("密码不可含空格");
                return;
            }
            mProgrogressDialogListener.showDialog();
            mBindEmailModel.bindEmail(user,password,email);
        }
        else if (v.getId() == mImageBack.getId()){
            mViewListener.back();
        }
    }
    @Override
    public void dataBack(int  status, String msg){
        // Status 0 means success: the message is shown and the screen goes back. Any other status
        // is shown with its number appended, so msg "failed" and status 3 give "failed(3)".
        if(status == 0){
            mProgrogressDialogListener.toast(msg);
            mViewListener.back();
        }else{
            mProgrogressDialogListener.toast(String.format("%s(%s)",msg,status));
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
}
