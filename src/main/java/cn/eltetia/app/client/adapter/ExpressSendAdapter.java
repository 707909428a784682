/*
 * Binds each ExpressSendListEntity to a row showing the brand logo, brand and branch name joined
 * together, a formatted address and opening hours.
 */
package cn.eltetia.app.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.send.ExpressSendListEntity;
import cn.eltetia.app.client.utils.Logos;

/**
 * 附近的快递网点: 品牌图标, 品牌+网点名, 地址, 营业时间.
 */
public class ExpressSendAdapter extends ArrayAdapter<ExpressSendListEntity> {

    public ExpressSendAdapter(Context context, List<ExpressSendListEntity> list) {
        super(context, R.layout.list_item_express_send, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing row is inflated; a recycled one keeps its child views, which are all
            // overwritten below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_express_send, parent, false);
        }
        // The name is brand and name joined with no separator, so brand "X" and name "Y" show
        // "XY", and a null part prints as null. The address goes through String.format with
        // express_brand_address. The hours read as the express_brand_time label, a space, then
        // open and close time joined by a dash, such as 08:00-20:00.
        ExpressSendListEntity e = getItem(position);
        ((ImageView) convertView.findViewById(R.id.logo)).setImageResource(Logos.getLogoResIdByName(getContext(), e.getBrand(), R.drawable.icon_sdy));
        ((TextView) convertView.findViewById(R.id.name)).setText(e.getBrand() + e.getName());
        ((TextView) convertView.findViewById(R.id.address)).setText(String.format(getContext().getString(R.string.express_brand_address), e.getAddress()));
        ((TextView) convertView.findViewById(R.id.time)).setText(getContext().getString(R.string.express_brand_time) + " " + e.getOpenTime() + "-" + e.getCloseTime());
        return convertView;
    }
}
