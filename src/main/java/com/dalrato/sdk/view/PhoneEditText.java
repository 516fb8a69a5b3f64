/*
 * Formats a phone number in the field as it is typed, as three digits, the separator, four digits,
 * the separator, the rest, whenever the first three digits match a fixed prefix pattern. An
 * internal watcher registered at construction strips the separator from each change, rebuilds the
 * text, calls setText and moves the cursor. That setText fires the watcher again, so the mMeAdd
 * flag makes the nested call return at once. Outside callers get one forwarded TextWatcher and
 * read the bare digits back through getPhoneText.
 */
package com.dalrato.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("AppCompatCustomView")
public class PhoneEditText extends EditText {

    /**
     * Index at which the last single-character removal began, taken from beforeTextChanged; used
     * to spot a delete that landed on a separator.
     */
    int guanbiaoIndex;
    /**
     * Set just before this view's own setText, so the onTextChanged call that setText causes is
     * skipped instead of formatting again.
     */
    boolean mMeAdd;
    /**
     * Cursor position to restore after reformatting: start+1 after a one-character insert, start
     * after a one-character delete.
     */
    int mSelection;
    String mFormatTag=" ";
    boolean isdel=false;
    boolean isinput=false;

    public PhoneEditText(Context context) {
        super(context);
        initView();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        initView();
    }



    public void setformatTag(String str){
        this.mFormatTag=str;
    }

    public String getFormatTag(){
        return mFormatTag;
    }

    private void initView(){

        // Registered on super because this class's addTextChangedListener only stores the caller's
        // watcher and never registers it.
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(mtextWatcher!=null){
                    mtextWatcher.beforeTextChanged(s,start,count,after);
                }

                if(count==1) {
                    guanbiaoIndex=start;
                    isdel=true;
                }

                // A one-character insert clears isdel even if count was also 1, so a replaced
                // character is handled as typing rather than deletion.
                if(after==1){
                    isinput=true;
                    isdel=false;
                    mSelection=start+after;
                }else if(count==1){
                    isinput=false;
                    mSelection=start;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mtextWatcher!=null){
                    mtextWatcher.onTextChanged(s,start,before,count);
                }
                // The forwarded watcher has already seen this change, so outside listeners also
                // observe the text that this view sets itself.
                if(mMeAdd){
                    mMeAdd=false;
                    return;
                }



                if (s.length()<=0)
                    return;

                String content= s.toString().replace(mFormatTag,"");

                if(content.length()>=4&&phoneMatches(content.substring(0,3))) {
                    StringBuffer sb = new StringBuffer();

                    // Removing a separator would leave the digits unchanged and the next pass
                    // would put it back, so the digit before it goes instead. For example,
                    // deleting at 3 in "138 1234 5678" leaves content "13812345678", and deleting
                    // index 2 gives "1312345678".
                    if (isdel&&(guanbiaoIndex==3||guanbiaoIndex==8)){
                        sb.append(content);
                        if (guanbiaoIndex==3){
                            sb.deleteCharAt(2);
                        }else if (guanbiaoIndex==8){
                            sb.deleteCharAt(6);
                        }
                        content=sb.toString();
                        sb.setLength(0);
                    }

                    // The separator goes before content indexes 3 and 7, so "13812345678" becomes
                    // "138 1234 5678".
                    for (int i = 0; i < content.length(); i++) {
                        if (i == 3  || i==7) {
                            sb.append(mFormatTag);
                            sb.append(content.charAt(i));
                        } else {
                            sb.append(content.charAt(i));
                        }
                    }
                    mMeAdd = true;

                    setText(sb);


                    // A cursor at 4 or 9 after typing sits just before a newly added separator and
                    // the digit after it, so it skips one further. Typing a fourth digit after
                    // "138" gives "138 1" with mSelection 4, and the cursor moves to 5.
                    if((mSelection==4||mSelection==9)&&isinput) {
                        setSelection(mSelection + 1);
                    }else if (isdel&&mSelection==9){
                        setSelection(mSelection - 1);
                    }else {
                        if (mSelection > sb.length())
                            mSelection=sb.length();
                        setSelection(mSelection);
                    }

                    // Full formatted length, 13 with a one-character separator. Reaching it
                    // installs a length filter that blocks further typing.
                    int maxLen = mFormatTag.length()*2+11;
                    if (sb.length() == maxLen){
                        setChatNum(maxLen);
                    }

                }else {
                    // Text that is not a matching number loses its separators and its length
                    // limit; the cursor is pulled back so that it stays within the shorter text.
                    setChatNum(999);

                    mMeAdd = true;
                    setText(content);
                    if (content.length()<mSelection) {
                        if (content.length()<mSelection-1) {
                            mSelection=content.length();
                            setSelection(mSelection);
                        }else {
                            setSelection(mSelection - 1);
                        }
                    }else
                        setSelection(mSelection);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mtextWatcher!=null){
                    mtextWatcher.afterTextChanged(s);
                }
            }
        });


    }

    /**
     * Sets the length filter for the given text before setText, so the watcher formats it as if it
     * had been typed.
     */
    public final void setMeText(CharSequence text){
        if(text.toString().length()>=4&&phoneMatches(text.toString().substring(0,3))) {
            int maxLen = mFormatTag.length()*2+11;
            if (text.length() == maxLen){
                setChatNum(maxLen);
            }

        }else {
            setChatNum(999);
        }

        setText(text);
    }

    TextWatcher mtextWatcher;

    /**
     * Keeps only the most recent watcher; an earlier one is dropped, and passing null stops
     * forwarding.
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        mtextWatcher=watcher;
    }

    /**
     * Replaces all filters on the view with this one length limit.
     */
    private void setChatNum(int max){
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(max)};
        setFilters(inputFilters);
    }

    public String getPhoneText(){
        String s=getText().toString();
        return s.replace(mFormatTag,"");
    }

    /**
     * Returns true only when the whole string matches the prefix pattern, so callers pass exactly
     * the first three characters.
     */
    public static boolean phoneMatches(String phoneNumber){
        String phoneRegex = "^((13[0-9])|(14[5|7])|(15([0,1,2,3,5,6,7,8,9]))|(18[0,1,2,3,5,6,7,8,9])|(17[0]))";
        Pattern p = Pattern.compile(phoneRegex);
        Matcher m = p.matcher(phoneNumber);
        boolean bool = m.matches();
        return bool;
    }

}
