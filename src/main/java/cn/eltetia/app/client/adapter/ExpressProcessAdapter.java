/*
 * Lays out a trace of Stage items as a timeline: row 0 uses its own layout and a colored icon, and
 * every other row uses a gray icon. Two view types keep ListView from handing a row of one layout
 * to the other. Each row's icon depends on its position and on whether the stage's flag equals
 * ExpressProcessDetailActivity.FLAG_SDY.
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
import cn.eltetia.app.client.model.express.Stage;
import cn.eltetia.app.client.ui.express.ExpressProcessDetailActivity;

/**
 * 物流轨迹时间线: 第一条 (最新) 用 list_item_express_process_latest, 其余用 list_item_express_process;
 * 速递易自己的节点 (flag FLAG_SDY) 用速递易图标.
 * 直接使用调用方的 List, 调用方改动后 notifyDataSetChanged 即可.
 */
public class ExpressProcessAdapter extends ArrayAdapter<Stage> {

    public ExpressProcessAdapter(Context context, List<Stage> list) {
        super(context, R.layout.list_item_express_process, list);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the count of distinct values getItemViewType returns, here 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is type 0 and every other row type 1, so a recycled convertView always carries the
        // layout inflated for a row of its position.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean latest = position == 0;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(latest ? R.layout.list_item_express_process_latest
                    : R.layout.list_item_express_process, parent, false);
        }
        Stage stage = getItem(position);
        // The flag chooses the brand icon over the plain point, and together with latest this
        // gives four cases: latest and flagged shows icon_eltetia_small_color, older and unflagged
        // shows icon_point_gray.
        boolean sdy = stage.getFlag() == ExpressProcessDetailActivity.FLAG_SDY;
        ((TextView) convertView.findViewById(R.id.express_describe)).setText(stage.getContent());
        ((TextView) convertView.findViewById(R.id.express_time)).setText(stage.getTime());
        ((ImageView) convertView.findViewById(R.id.status_img)).setImageResource(latest
                ? (sdy ? R.drawable.icon_eltetia_small_color : R.drawable.icon_point_green)
                : (sdy ? R.drawable.icon_eltetia_small_gray : R.drawable.icon_point_gray));
        return convertView;
    }
}
