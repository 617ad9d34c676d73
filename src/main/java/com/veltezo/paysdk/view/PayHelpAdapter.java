/*
 * Adapter for PayHelpDialog's list that reads the dialog's mListDatas directly, so the rows follow
 * the list that setData last stored. Each row is an inflated item layout whose text view is cached
 * in the row's tag. A null list shows no rows.
 */
package com.veltezo.paysdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltezo.paysdk.R;

class PayHelpAdapter extends BaseAdapter {
    final PayHelpDialog dialog;
    private Context context;

    public PayHelpAdapter(PayHelpDialog payHelpDialog, Context context) {
        super();
        dialog = payHelpDialog;
        this.context = context;
    }

    /**
     * Scratch field reassigned on every getView call. It holds no per-row state.
     */
    private TextView contentText;

    @Override
    public int getCount() {
        return dialog.mListDatas == null ? 0 : dialog.mListDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return dialog.mListDatas == null ? null : dialog.mListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same when the data changes.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the row root's layout params are not used.
            convertView = LayoutInflater.from(context).inflate(R.layout.sdk_dialog_pay_help_item, null);
            contentText = (TextView) convertView.findViewById(R.id.sdk_tv_item_content);
            // The tag caches the text view so recycled rows skip findViewById.
            convertView.setTag(contentText);
        } else {
            contentText = (TextView) convertView.getTag();
        }
        if (dialog.mListDatas != null && dialog.mListDatas.size() > 0) {
            contentText.setText(dialog.mListDatas.get(pos));
        }
        return convertView;
    }
}
