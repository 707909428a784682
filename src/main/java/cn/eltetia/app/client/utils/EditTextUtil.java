/*
 * Checks input fields in order and flags the first empty one, using that field's own hint text as
 * its error message.
 */
package cn.eltetia.app.client.utils;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * 帮助类
 */
public class EditTextUtil {

    /**
     * 输入框为空，弹出提示信息
     *
     * @param editText editText
     * @return 如果为空，返回true
     */
    public static boolean isEditEmptyText(EditText... editText) {
        boolean flag = false;
        for (EditText edittext : editText) {
            if (TextUtils.isEmpty(edittext.getText().toString())) {
                // The field must have a hint, or getHint().toString() throws here. The loop breaks
                // after the first empty field, so any later empty fields get no error.
                edittext.setError(edittext.getHint().toString());
                flag = true;
                break;
            }
        }
        return flag;
    }
}
