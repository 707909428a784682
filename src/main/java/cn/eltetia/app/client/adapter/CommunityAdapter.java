/*
 * Shows a list of CommunityInfo items, one text row each holding the community's name.
 */
package cn.eltetia.app.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.service.CommunityInfo;

/**
 * 小区列表, 每行显示小区名.
 */
public class CommunityAdapter extends ArrayAdapter<CommunityInfo> {

    public CommunityAdapter(Context context, List<CommunityInfo> list) {
        super(context, R.layout.list_item_community, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row and fills it with the item's toString. The
        // cast needs list_item_community to have a TextView as its root, and setText then replaces
        // that text with the name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
