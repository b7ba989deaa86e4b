package com.dorrevik;

/** Part of the Dorrevik channel SDK stand-in: hears the result code of a dialog and its data. */
public interface CallbackListener<T> {
    void callback(int result, T data);
}
