/*
 * Starts WXEntryActivity from its constructor, tagged with the kind of share requested. The
 * one-argument form sets only the tag "share", leaving the content to values stored beforehand, as
 * VeltezoNativeModule.WXshare does in VeltezoApplication fields. The five-argument form sends
 * title, description, bitmap string and share type as extras under the tag "shareImage".
 */
package com.allavio.app;

import android.content.Context;
import android.content.Intent;

import com.allavio.app.wxapi.WXEntryActivity;

public class WXshare {
    private Context mcontext = null;
    public WXshare(Context context){
        mcontext = context;
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tag", "share");
        context.startActivity(intent);
    }
    public WXshare(Context context, String title, String desc, String bitmap, int shareType){
        mcontext = context;
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.putExtra("tag", "shareImage");
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("bitmap", bitmap);
        intent.putExtra("shareType", shareType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
