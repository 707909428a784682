/*
 * Shows ExpressStatus rows with brand logo, company name, status text and creation date, working
 * over a private copy of the list it is given. A fresh load goes through setmExpressStatuses and
 * each further page through addExpressStatuses. Both change the same list that getmExpressStatuses
 * returns, so a caller reading it sees every row loaded so far.
 */
package cn.eltetia.app.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.send.ExpressStatus;
import cn.eltetia.app.client.utils.Logos;
import cn.eltetia.lib.utils.DateUtil;

/**
 * 寄件历史: 快递公司图标, 公司名, 订单状态, 下单时间. 分页加载时追加到列表末尾.
 */
public class ExpressHistoryAdapter extends ArrayAdapter<ExpressStatus> {

    /**
     * The very list passed to super, so clear and addAll on the adapter show up in it.
     */
    private final List<ExpressStatus> mExpressStatuses;

    public ExpressHistoryAdapter(Context context, List<ExpressStatus> expressStatuses) {
        // Copies the caller's list so later edits to it don't reach the adapter, then hands the
        // copy to the private constructor, which keeps a reference to it.
        this(context, new ArrayList<>(expressStatuses));
    }

    private ExpressHistoryAdapter(Context context, ArrayList<ExpressStatus> expressStatuses) {
        super(context, R.layout.list_item_express_history, expressStatuses);
        mExpressStatuses = expressStatuses;
    }

    public List<ExpressStatus> getmExpressStatuses() {
        return mExpressStatuses;
    }

    /**
     * clear and addAll each notify attached views unless setNotifyOnChange(false) was called; an
     * empty list just leaves no rows.
     */
    public void setmExpressStatuses(List<ExpressStatus> expressStatuses) {
        clear();
        addAll(expressStatuses);
    }

    public void addExpressStatuses(List<ExpressStatus> expressStatuses) {
        addAll(expressStatuses);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when ListView has no row to recycle; false gives the row layout params from
        // parent without adding it there.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_express_history, parent, false);
        }
        // A recycled row still shows an earlier item, so each of its four views is set again
        // below. The adapter passes R.drawable.icon_sdy to Logos as the default image, and it
        // multiplies the date by 1000L so the product is a long.
        ExpressStatus s = getItem(position);
        ((ImageView) convertView.findViewById(R.id.logo)).setImageResource(Logos.getLogoResIdByName(getContext(), s.getBrand(), R.drawable.icon_sdy));
        ((TextView) convertView.findViewById(R.id.name)).setText(s.getCompanyName());
        ((TextView) convertView.findViewById(R.id.status)).setText(s.getDisplayStatus());
        // created_at 是秒
        ((TextView) convertView.findViewById(R.id.date)).setText(DateUtil.formatDateMM(s.getCreatedAt() * 1000L));
        return convertView;
    }
}
