/*
 * Shows each ServiceInfo as a row of name, address and phone number, reusing the rows ListView
 * hands back.
 */
package cn.eltetia.app.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.service.ServiceInfo;

/**
 * 小区的商家列表: 店名, 地址, 电话.
 */
public class ServiceAdapter extends ArrayAdapter<ServiceInfo> {

    public ServiceAdapter(Context context, List<ServiceInfo> list) {
        super(context, R.layout.list_item_service, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its child views, and the three setText calls below overwrite every
        // field, so no text from an earlier item stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_service, parent, false);
        }
        ServiceInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.address)).setText(info.getAddress());
        ((TextView) convertView.findViewById(R.id.phone_num)).setText(info.getPhone());
        return convertView;
    }
}
