/*
 * Shows a title and a list of help text lines in a dialog that closes on an outside tap. setData
 * stores the list in mListDatas, which PayHelpAdapter reads, and notifies the adapter so the
 * ListView redraws.
 */
package com.veltezo.paysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.veltezo.paysdk.R;

import java.util.List;

public class PayHelpDialog extends Dialog {
    private TextView mTitle;
    private ListView mlistContent;
    private PayHelpAdapter mAdapter;
    /**
     * Package-visible for PayHelpAdapter. It stays null, showing an empty list, until setData
     * runs. The list is held, not copied, so later changes to it only show after another notify.
     */
    List<String> mListDatas;

    public PayHelpDialog(Context context) {
        this(context, R.style.SdkDialogLoading);
    }

    public PayHelpDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.sdk_dialog_pay_help_detail);
        mlistContent = (ListView) findViewById(R.id.sdk_list_content);
        mTitle = (TextView) findViewById(R.id.sdk_tv_title);
        mAdapter = new PayHelpAdapter(this, context);
        mlistContent.setAdapter(mAdapter);
        setCanceledOnTouchOutside(true);//点击dialog以外的区域是否关闭dialog
    }

    public void setData(List<String> list, String title) {
        mListDatas = list;
        mTitle.setText(title);
        mAdapter.notifyDataSetChanged();
    }
}
