/*
 * Callback with a no-argument doBack and commit, which receives an opinion string and a float.
 */
package com.dalrato.sdk.interfaces.ui;

public interface CommitViewListener {
    void doBack();
    void commit(String opinion, float answer_index);
}
