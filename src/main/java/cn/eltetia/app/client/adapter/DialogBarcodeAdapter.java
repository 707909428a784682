package cn.eltetia.app.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.eltetia.app.client.R;

/**
 * 粘贴了多个单号时, 供选择的单号列表.
 */
public class DialogBarcodeAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<String> mCodes;

    public DialogBarcodeAdapter(Context context, List<String> codes) {
        mInflater = LayoutInflater.from(context);
        mCodes = codes;
    }

    @Override
    public int getCount() {
        return mCodes.size();
    }

    @Override
    public String getItem(int position) {
        return mCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_dialog_barcode, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
