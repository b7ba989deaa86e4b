/*
 * Shows a one-button dialog whose button sends a restart broadcast. A static field remembers the
 * most recently built dialog so getInstance can return it. That field is cleared when the dialog
 * is dismissed or its button is tapped.
 */
package com.dorrevik.b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dorrevik.util.x;

public class RestartGameDialog extends Dialog implements View.OnClickListener {
    public static final String ACTION_RESTART_GAME = "com.dorrevik.ACTION_RESTART_GAME";

    private Context context;
    private LayoutInflater inflater;
    private View view;
    private Button button;

    /**
     * One field shared by all instances; each new dialog overwrites it.
     */
    private static Dialog current = null;

    // 实例化对话框，传入上下文
    public RestartGameDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        view = inflater.inflate(x.h.aB, null);
        setContentView(view);
        button = (Button) view.findViewById(x.f.eG);
        button.setOnClickListener(this);
        current = this;
        // Any dismissal of this dialog sets current to null, even if a newer dialog has replaced
        // it there.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                current = null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == x.f.eG) {
            // 调用重启
            Intent intent = new Intent();
            intent.setAction(ACTION_RESTART_GAME);
            // An intent carrying only the action; whichever receivers listen for
            // ACTION_RESTART_GAME do the restart, and this dialog is not dismissed here.
            context.sendBroadcast(intent);
            current = null;
        }
    }

    /**
     * Returns null when no dialog has been built, or once it was dismissed or tapped.
     */
    public static Dialog getInstance() {
        return current;
    }
}
