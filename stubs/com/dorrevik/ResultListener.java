package com.dorrevik;

/** Part of the Dorrevik channel SDK stand-in: hears what a submission handed in. */
public interface ResultListener {
    void onResult(Object result);
}
