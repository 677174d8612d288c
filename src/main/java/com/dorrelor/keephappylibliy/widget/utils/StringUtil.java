package com.dorrelor.keephappylibliy.widget.utils;

import android.widget.EditText;

import com.dorrelor.keephappylibliy.widget.judgeutil.StrUtils;

public class StringUtil {

    /**
     * Despite its name, true when the field HAS text (not only blanks): callers send only then.
     */
    public static boolean isNull(EditText editText) {
        return editText != null && !StrUtils.isBlank(editText.getText());
    }
}
