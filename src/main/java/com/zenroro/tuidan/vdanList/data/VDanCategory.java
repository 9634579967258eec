/*
 * Builds category entries from JSON and attaches local icon resources to known category ids. The
 * constructor copies the name, cid, logos and haveTopic flag, then looks the cid up in a static
 * table of IconPair values. parseList turns a response string's data array into categories and
 * leaves out one excluded cid.
 */
package com.zenroro.tuidan.vdanList.data;

import com.zenroro.tuidan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VDanCategory {
    public String name;
    public String cid;
    public String blurLogo;
    public String focusLogo;
    /**
     * Stays -1 when the cid has no entry in ICONS; iconNormalRes follows the same rule.
     */
    public int iconRes = -1;
    public int iconNormalRes = -1;
    /**
     * Defaults to true when the key is absent or not a boolean.
     */
    public boolean haveTopic = true;

    /**
     * Keyed by cid string with exact, case-sensitive matching; filled once when the class loads.
     */
    private static Map ICONS = new HashMap();

    static {
        ICONS.put("XEVK", new IconPair(R.mipmap.ic_live, R.mipmap.ic_live_n));
        ICONS.put("QQCC", new IconPair(R.mipmap.ic_film, R.mipmap.ic_film_n));
        ICONS.put("35VQ", new IconPair(R.mipmap.ic_tv, R.mipmap.ic_tv_n));
        ICONS.put("NLQY", new IconPair(R.mipmap.ic_zongyi, R.mipmap.ic_zongyi_n));
        ICONS.put("MXKN", new IconPair(R.mipmap.ic_yule, R.mipmap.ic_yule_n));
        ICONS.put("T8FV", new IconPair(R.mipmap.ic_jilup, R.mipmap.ic_jilup_n));

        ICONS.put("K8XN", new IconPair(R.mipmap.ic_gaoxiao, R.mipmap.ic_gaoxiao_n));
        ICONS.put("KDCS", new IconPair(R.mipmap.ic_shenghuo, R.mipmap.ic_shenghuo_n));

        ICONS.put("W7PF", new IconPair(R.mipmap.ic_keji, R.mipmap.ic_keji_n));
        ICONS.put("DWBS", new IconPair(R.mipmap.ic_yinyue, R.mipmap.ic_yinyue_n));
        ICONS.put("PUVF", new IconPair(R.mipmap.ic_ciyuan, R.mipmap.ic_ciyuan_n));

        ICONS.put("33MJ", new IconPair(R.mipmap.ic_jiayu, R.mipmap.ic_jiayu_n));
        ICONS.put("ZMAQ", new IconPair(R.mipmap.ic_shaoer, R.mipmap.ic_shaoer_n));
        ICONS.put("PYAA", new IconPair(R.mipmap.ic_tiyu, R.mipmap.ic_tiyu_n));

        ICONS.put("KPWK", new IconPair(R.mipmap.ic_game, R.mipmap.ic_game_n));
        ICONS.put("3F2T", new IconPair(R.mipmap.ic_qita, R.mipmap.ic_qita_n));
    }

    public VDanCategory(JSONObject obj) {
        // A null object leaves every field at its default, including -1 icons and haveTopic true.
        if (obj != null) {
            try {
                name = obj.optString("name");
                cid = obj.optString("cid");
                this.blurLogo = obj.optString("tvBlurLogo");
                this.focusLogo = obj.optString("tvFocusLogo");
                haveTopic = obj.optBoolean("haveTopic", true);

                IconPair pair = (IconPair) ICONS.get(cid);
                if (pair != null) {
                    iconRes = pair.iconRes;
                    iconNormalRes = pair.iconNormalRes;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static ArrayList parseList(String info) {
        ArrayList list = null;
        try {
            JSONObject obj = new JSONObject(info);
            JSONArray jArray = obj.optJSONArray("data");
            // A response without a data array returns null. Malformed JSON is caught and also
            // returns null, while an error partway through returns the categories read so far.
            if (jArray == null) {
                return null;
            }
            list = new ArrayList();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject item = jArray.getJSONObject(i);
                if (item != null) {
                    VDanCategory category = new VDanCategory(item);
                    // Entries whose cid equals "HR6C", ignoring case, are skipped.
                    if (category != null && !"HR6C".equalsIgnoreCase(category.cid)) {
                        list.add(new VDanCategory(item));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
