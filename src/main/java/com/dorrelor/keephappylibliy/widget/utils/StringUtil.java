package com.dorrelor.keephappylibliy.widget.utils;

import android.text.TextUtils;
import android.widget.EditText;

public class StringUtil {

    /**
     * Despite its name, true when the field HAS text (after trimming): callers send only then.
     */
    public static boolean isNull(EditText editText) {
        return editText != null && editText.getText() != null
                && !TextUtils.isEmpty(editText.getText().toString().trim());
    }
}
