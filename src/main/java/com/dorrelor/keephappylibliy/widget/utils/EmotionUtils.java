package com.dorrelor.keephappylibliy.widget.utils;

import com.dorrelor.keephappylibliy.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps emoji names (the items of R.array.emoji_content) to their drawables.
 */
public class EmotionUtils {
    /** The comment emoji set. */
    public static final int EMOTION_CLASSIC_TYPE = 1;

    private static final Map<String, Integer> CLASSIC = new HashMap<>();

    static {
        CLASSIC.put("[微笑]", R.drawable.emoji_weixiao);
        CLASSIC.put("[大笑]", R.drawable.emoji_daxiao);
        CLASSIC.put("[爱心]", R.drawable.emoji_aixin);
        CLASSIC.put("[点赞]", R.drawable.emoji_dianzan);
        CLASSIC.put("[鼓掌]", R.drawable.emoji_guzhang);
        CLASSIC.put("[拥抱]", R.drawable.emoji_yongbao);
        CLASSIC.put("[加油]", R.drawable.emoji_jiayou);
        CLASSIC.put("[玫瑰]", R.drawable.emoji_meigui);
    }

    /**
     * The drawable id of the named emoji in the given set, or 0 when there is none.
     */
    public static int getImgByName(int type, String name) {
        if (type == EMOTION_CLASSIC_TYPE && name != null) {
            Integer id = CLASSIC.get(name.trim());
            if (id != null) {
                return id;
            }
        }
        return 0;
    }
}
