package com.umeng.update;

/** Part of the Umeng update stand-in: told which button of the update dialog was pressed. */
public interface UmengDialogButtonListener {
    void onClick(int status);
}
