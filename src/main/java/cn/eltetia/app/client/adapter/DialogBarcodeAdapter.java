/*
 * Lists plain strings in list_item_dialog_barcode rows, each shown as-is, so that layout's root
 * must be a TextView.
 */
package cn.eltetia.app.client.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import cn.eltetia.app.client.R;

/**
 * 粘贴了多个单号时, 供选择的单号列表.
 */
public class DialogBarcodeAdapter extends ArrayAdapter<String> {

    public DialogBarcodeAdapter(Context context, List<String> list) {
        super(context, R.layout.list_item_dialog_barcode, list);
    }
}
