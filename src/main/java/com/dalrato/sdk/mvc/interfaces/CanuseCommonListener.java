/*
 * Callbacks a caller implements to get a CanuseCommonBean result, an error with its Context, an
 * empty result, or a toast message.
 */
package com.dalrato.sdk.mvc.interfaces;

import android.content.Context;

import com.dalrato.sdk.bean.CanuseCommonBean;

public interface CanuseCommonListener {
    void onError(Context context, String msg);
    void onSuccess(CanuseCommonBean datas);
    void onEmpty();
    void cutpage();
    void toast(String msg);
    void stopLoadmore();
}
