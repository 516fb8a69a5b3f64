/*
 * Callbacks that deliver a PersonCentre result, an error message, a toast or a loading-dialog
 * request.
 */
package com.dalrato.sdk.mvc.interfaces;

import com.dalrato.sdk.bean.PersonCentre;

public interface PersonListener {
    void toast(String msg);
    void error(String errorMsg);
    void dataBack(PersonCentre personCentre);
    void loadingDialog();

}
