/*
 * Callback with one method, data, which receives a list of User objects.
 */
package com.dalrato.sdk.interfaces;

import com.dalrato.sdk.bean.User;

import java.util.List;

public interface DatabaseListener {
    public void data(List<User> users);
}
