/*
 * Starts WXEntryActivity with the extra tag "login" as soon as it is constructed; the object keeps
 * only the context and does nothing afterwards.
 */
package com.allavio.app;

import android.content.Context;
import android.content.Intent;

import com.allavio.app.wxapi.WXEntryActivity;

public class WXlogin {

    private Context mcontext = null;


    public WXlogin(Context context){
        mcontext = context;
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.putExtra("tag", "login");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
