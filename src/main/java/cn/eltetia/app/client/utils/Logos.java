/*
 * Resolves a courier logo drawable by building the name ic_logo_ followed by a code and asking
 * Resources for its id, with a fallback supplied by the caller. The code comes either straight
 * from the caller or from a static table keyed by display names.
 */
package cn.eltetia.app.client.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Logos {

    public static int getLogoResIdByName(Context context, String name, int def) {
        // A name missing from map gives a null code, and string concatenation then searches for a
        // drawable named ic_logo_null.
        String code = map.get(name);

        int id = context.getResources().getIdentifier("ic_logo_" + code,
                "drawable", context.getPackageName());
        // getIdentifier returns 0 when no resource matches. For example, 顺丰 looks up
        // ic_logo_shunfeng and returns def if that drawable is missing.
        if (id == 0) {
            id = def;
        }
        return id;
    }

    public static int getLogoResId(Context context, String code, int def) {

        int id = context.getResources().getIdentifier("ic_logo_" + code,
                "drawable", context.getPackageName());
        if (id == 0) {
            id = def;
        }
        return id;
    }

    /**
     * Keys are display names that do not line up with CompanySuggestions. 申通快递 equals a Company
     * full name, 顺丰 equals a short name, and 京东 maps here to jing_dong, while CompanySuggestions
     * uses jd.
     */
    static final Map<String, String> map = new HashMap<String, String>();

    static {
        map.put("顺丰", "shunfeng");
        map.put("邮政", "youzhengguonei");
        map.put("宅急送", "zhaijisong");
        map.put("立即送", "lijisong");
        map.put("申通快递", "shentong");
        map.put("圆通快递", "yuantong");
        map.put("中通快递", "zhongtong");
        map.put("韵达快递", "yunda");
        map.put("汇通快递", "huitongkuaidi");
        map.put("全峰快递", "quanfengkuaidi");
        map.put("天天快递", "tiantian");
        map.put("优速快递", "youshuwuliu");
        map.put("国通快递", "guotongkuaidi");
        map.put("汇强快递", "huiqiangkuaidi");
        map.put("快捷快递", "kuaijiesudi");
        map.put("派尔快递", "paier");
        map.put("速尔快递", "suer");
        map.put("京东", "jing_dong");
        map.put("亚马逊", "ya_ma_xun");
        map.put("聚美", "ju_mei");
        map.put("凡客", "fan_ke");
        map.put("唯品会", "wei_pin_hui");
        map.put("一号店", "yi_hao_dian");
    }

}
