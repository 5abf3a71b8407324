/*
 * Callback contract with one method, OnChanged, that takes a boolean check state.
 */
package com.alveno.qzmy.server;

public interface OnChangedListener {
    public void OnChanged(boolean checkState);
}
