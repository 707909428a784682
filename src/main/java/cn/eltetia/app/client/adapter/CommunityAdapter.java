package cn.eltetia.app.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.service.CommunityInfo;

/**
 * 小区列表, 每行显示小区名.
 */
public class CommunityAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<CommunityInfo> mCommunityInfos;

    public CommunityAdapter(Context context, List<CommunityInfo> communityInfos) {
        mInflater = LayoutInflater.from(context);
        mCommunityInfos = communityInfos;
    }

    @Override
    public int getCount() {
        return mCommunityInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommunityInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_community, parent, false);
        }
        ((TextView) convertView).setText(mCommunityInfos.get(position).getName());
        return convertView;
    }
}
