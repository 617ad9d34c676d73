/*
 * Shows a progress dialog with an animated GIF spinner and a message line. The constructor
 * inflates the layout and loads the GIF once. The dialog is registered as its own show and dismiss
 * listener: showing starts a looping 40dp animation, and dismissing hides the GIF and stops it.
 */
package com.veltezo.paysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltezo.paysdk.R;
import com.veltezo.paysdk.commons.CommonUtils;

/**
 * 等待加载进度条
 */
public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private GifView mGifLoadingView;
    private TextView mMessageView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // Inflated with the application context and no parent, so the layout's root layout params
        // are not applied.
        View view = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.sdk_loading_dialog, null);
        setContentView(view);
        mGifLoadingView = (GifView) (view.findViewById(R.id.sdk_gif_loading));
        mGifLoadingView.setResourceId(R.raw.sdk_loading_gray);
        mMessageView = (TextView) view.findViewById(R.id.sdk_tv_loading);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public void setMessageId(int msgId) {
        mMessageView.setText(msgId);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mGifLoadingView.setVisibility(View.GONE);
        // stop closes the resource stream but keeps the decoded movie, so a later show can start
        // it again.
        mGifLoadingView.stop();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        mGifLoadingView.setVisibility(View.VISIBLE);
        // Auto play makes the spinner loop instead of stopping after one cycle.
        mGifLoadingView.setAutoPlay(true);
        // Also sets the height from the GIF's aspect ratio. This works because the movie was
        // already loaded in the constructor.
        mGifLoadingView.setImageWidth(CommonUtils.dpToPx(getContext(), 40));
        mGifLoadingView.start();
    }
}
