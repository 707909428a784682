package cn.eltetia.app.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.service.ServiceInfo;

/**
 * 小区的商家列表: 店名, 地址, 电话.
 */
public class ServiceAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<ServiceInfo> mServiceInfos;

    public ServiceAdapter(Context context, List<ServiceInfo> serviceInfos) {
        mInflater = LayoutInflater.from(context);
        mServiceInfos = serviceInfos;
    }

    @Override
    public int getCount() {
        return mServiceInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mServiceInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mServiceInfos.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_service, parent, false);
        }
        ServiceInfo info = mServiceInfos.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.address)).setText(info.getAddress());
        ((TextView) convertView.findViewById(R.id.phone_num)).setText(info.getPhone());
        return convertView;
    }
}
