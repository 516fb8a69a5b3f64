/*
 * Binds an account by collecting a user name, password and email and submitting them to
 * BindUserModel. On success it stores the returned User locally and passes it to the listener.
 * Three watchers each own one enabled flag, and the register button is enabled only once all three
 * are true. A click trims the inputs, refuses a password containing a space, shows the progress
 * dialog and calls the model. The model answers through the MBindUserListener callbacks: dataBack
 * handles the User, hipro hides the dialog and toast forwards messages.
 */
package com.dalrato.sdk.mvc.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dalrato.sdk.bean.User;
import com.dalrato.sdk.db.UserDatabaseMnanager;
import com.dalrato.sdk.interfaces.ProgrogressDialogListener;
import com.dalrato.sdk.interfaces.ui.BindUserListener;
import com.dalrato.sdk.mvc.interfaces.MBindUserListener;
import com.dalrato.sdk.mvc.model.BindUserModel;
import com.dalrato.sdk.utils.ResourcesUtils;
import com.dalrato.sdk.view.JjTextWatcher;

public class BindUserView extends BaseView implements View.OnClickListener, MBindUserListener {
    Context mContext;
    View mImageBack;
    View mBtGoRegiter;
    EditText mEtName;
    EditText mEtPass;
    EditText mEtEmail;
    /**
     * Flags start false and change only in the watchers below; whichever watcher completes the set
     * re-enables the button.
     */
    boolean nameEnabled;
    boolean passEnabled;
    boolean emailEnabled;
    BindUserListener mBindUserListener;
    BindUserModel mBindUserModel;
    /**
     * The name needs at least 6 characters besides the outer spaces that are trimmed before
     * sending. Going below 6 disables the button at once; reaching 6 enables it only if the other
     * two flags are already true.
     */
    TextWatcher mNameTextWatcher = new JjTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString().trim();
            if (content.length()<6){
                mBtGoRegiter.setEnabled(false);
                nameEnabled = false;
            }else{
                nameEnabled = true;
                if (passEnabled && emailEnabled)
                    mBtGoRegiter.setEnabled(true);
            }
        }
    };
    /**
     * The password watcher trims too, so "  abcde " counts as 5 characters and keeps the button
     * disabled.
     */
    TextWatcher mPassTextWatcher = new JjTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString().trim();
            if (content.length()<6){
                mBtGoRegiter.setEnabled(false);
                passEnabled = false;
            }else{
                passEnabled = true;
                if (nameEnabled && emailEnabled)
                    mBtGoRegiter.setEnabled(true);
            }
        }
    };
    /**
     * The email is not trimmed and only has to be non-empty, so a single space already sets its
     * flag.
     */
    TextWatcher mEmailTextWatcher = new JjTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (content.length()<1){
                mBtGoRegiter.setEnabled(false);
                emailEnabled = false;
            }else{
                emailEnabled = true;
                if (nameEnabled && passEnabled)
                    mBtGoRegiter.setEnabled(true);
            }
        }
    };
    public BindUserView(Context context, BindUserListener bindUserListener,ProgrogressDialogListener progrogressDialogListener) {
        mProgrogressDialogListener = progrogressDialogListener;
        mBindUserListener = bindUserListener;
        // Set before initView, whose id lookups use mContext.
        mContext = context;
        initView(context);
        // Runs after initView so mContentView and the password anchor exist. Passing 0 applies the
        // default 5 px of extra scroll.
        initKeyBey(mContentView,mEtPass,0);
        // The model is created last and receives this view as its MBindUserListener.
        mBindUserModel = new BindUserModel(this);
    }
    private void initView(Context context){
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mLayoutInflater.inflate(ResourcesUtils.layout(context,"trl_binduserview_layout"),null);

        mAnimationView = mContentView.findViewById(ResourcesUtils.id(context,"line1_binduser_an_trl"));

        mBtGoRegiter = mContentView.findViewById(ResourcesUtils.id(mContext,"bt_go_trl"));
        mEtName = mContentView.findViewById(ResourcesUtils.id(mContext,"et_binduser_name_trl"));
        mEtPass = mContentView.findViewById(ResourcesUtils.id(mContext,"et_binduser_pass_trl"));
        mEtEmail = mContentView.findViewById(ResourcesUtils.id(mContext,"et_binduser_email_trl"));
        mImageBack = mContentView.findViewById(ResourcesUtils.id(mContext,"ll_bind_back_trl"));
        initOnClick();
    }
    private void initOnClick(){
        mBtGoRegiter.setOnClickListener(this);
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
        if (v.getId() == mBtGoRegiter.getId()){
            String user = mEtName.getText().toString().trim();
            String password = mEtPass.getText().toString().trim();
            String email = mEtEmail.getText().toString().trim();
            // Inner spaces survive the trim, for example "abc def". Such a password is rejected
            // with a toast before any dialog or request.
            if(password.contains(" ")){
                mProgrogressDialogListener.toast("密码不可含空格");
                return;
            }
            mProgrogressDialogListener.showDialog();
            mBindUserModel.bindUser(user,password,email);
        }
        else if (v.getId() == mImageBack.getId()){
            mBindUserListener.back();
        }
    }
    @Override
    public void dataBack(User user){
        // Code 0 is success: the user is first written through the UserDatabaseMnanager instance,
        // then handed to succeed. Any other code is toasted as "msg(code)", for example
        // "error(2)".
        if(user.code == 0){
            UserDatabaseMnanager.getInstance(mContext).insert(user);
            mBindUserListener.succeed(user);
        }else{
            mProgrogressDialogListener.toast(String.format("%s(%s)",user.msg, user.code));
        }
    }
    @Override
    public void hipro() {
        // Only hides the dialog; result handling stays in dataBack.
        mProgrogressDialogListener.hideDialog();
    }

    @Override
    public void toast(String msg) {
        mProgrogressDialogListener.toast(msg);
    }
}
