/*
 * Draws a password strength meter as six equal-width bars in a horizontal row. setPasswrod counts
 * how many character classes the password contains (symbols, letters, digits), giving a level from
 * 0 to 3. showLevel repaints the bars for that level and reports it to an optional LevelListener.
 * The bars are built once at construction and are only recoloured after that.
 */
package com.dalrato.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrato.sdk.utils.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SafetyView extends LinearLayout {



    Context mContext;
    int mSafetyLevel=0;
    LayoutParams  params;
    /**
     * Bar height and gap in dp; initView converts both to pixels, so they hold pixels after
     * construction.
     */
    int itemHeight=3;
    int viewSpace=3;
    int viewNum=6;

    public SafetyView(Context context) {
        super(context);
        initView(context);
    }

    public SafetyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SafetyView(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        itemHeight=Util.dp2px(context,itemHeight);
        viewSpace=Util.dp2px(context,viewSpace);
        mContext=context;
        setOrientation(HORIZONTAL);
        // One LayoutParams object is shared by all six bars, each with weight 1 and a left margin
        // equal to the gap.
        params=new LayoutParams(0,itemHeight,1);
        params.leftMargin=viewSpace;
        addView(context);
    }

    private void addView(Context context){
        for (int i=0;i<viewNum;i++){
            View view=new View(context);
            view.setLayoutParams(params);
            addView(view);
        }
        // Paints the starting state, level 0. No listener can be set yet during construction, so
        // none is told.
        showLevel(mSafetyLevel);
    }

    private void showLevel(int level){
        // A repeated non-zero level is ignored. Level 0 always repaints and notifies, even when it
        // is already showing.
        if (mSafetyLevel==level&&level!=0)
            return;
        mSafetyLevel=level;

        // The listener hears the new level before the bars are recoloured.
        if (mLevelListener!=null){
            mLevelListener.level(mSafetyLevel);
        }

        // Level 1 lights the first two bars, level 2 the first four and level 3 all six, each in
        // its own colour. The remaining bars, and every bar at level 0, get the unlit colour. Any
        // other value leaves the colours as they were.
        switch (level){
            case 1:
                for (int i=0;i<getChildCount();i++){
                    View view=getChildAt(i);
                    if (i<2){
                        view.setBackgroundColor(Color.parseColor("#F63D3B"));
                    }else {
                        view.setBackgroundColor(Color.parseColor("#7B7B7B"));
                    }
                }
                break;
            case 2:
                for (int i=0;i<getChildCount();i++){
                    View view=getChildAt(i);
                    if (i<4){
                        view.setBackgroundColor(Color.parseColor("#FD9B02"));
                    }else {
                        view.setBackgroundColor(Color.parseColor("#7B7B7B"));
                    }
                }
                break;
            case 3:
                for (int i=0;i<getChildCount();i++){
                    View view=getChildAt(i);
                    view.setBackgroundColor(Color.parseColor("#01C594"));
                }
                break;

                case 0:
                    for (int i=0;i<getChildCount();i++){
                        View view=getChildAt(i);
                        view.setBackgroundColor(Color.parseColor("#7B7B7B"));
                    }
                    break;
        }

    }

    int containNum=0;
    public void setPasswrod(String passwrod){
        // The count is reset on each call, so the level depends on this password alone. Example:
        // "abc123" has letters and digits, giving 2.
        containNum=0;
        // A null or empty password shows level 0. A non-empty one with no symbol, letter or digit
        // also ends at 0.
        if (passwrod==null||passwrod.length()<=0) {
            showLevel(0);
            return;
        }

        if (ishaveSymbol(passwrod))
            containNum++;

        if (judgeContainsStr(passwrod))
            containNum++;

        if (HasDigit(passwrod))
            containNum++;

        showLevel(containNum);

    }

    //  验证字符串是否包含英文
    private boolean judgeContainsStr(String content) {
        // Because of the leading and trailing .*, matches() succeeds if at least one ASCII letter
        // appears anywhere.
        String regex=".*[a-zA-Z]+.*";
        Matcher m= Pattern.compile(regex).matcher(content);
        return  m.matches();
    }

    //  验证字符串是否包含符号
    private static boolean ishaveSymbol(String content){
        // The character class lists the accepted ASCII and full-width punctuation. Any character
        // outside this list, a space for example, does not count as a symbol.
        String regEx = ".*[\\!\\|\\#\\%\\^\\&\\￥\\*\\_\\-\\+\\=\\（\\)\\{\\}\\\\\\/\\【\\】\\、\\<\\>\\、\\《\\》\\:\\;\\：\\；\\\"\\“\\'\\‘\\,\\，\\.\\。\\@\\$]+.*" ;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        if (m.matches()){
            return true;
        }else {
            return false;
        }
    }

    private boolean HasDigit(String content) {
        boolean flag = false;
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        if (m.matches())
            flag = true;
        return flag;
    }

    LevelListener mLevelListener;
    public void setLevelListener(LevelListener listener){
        this.mLevelListener=listener;
    }

    public interface LevelListener{
        void level(int level);
    }
}
