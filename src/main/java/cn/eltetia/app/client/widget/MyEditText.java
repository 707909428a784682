/*
 * EditText that hands paste to a listener instead of inserting the clipboard text itself. Without
 * a listener, and for every menu action other than paste, it behaves as a normal EditText.
 */
package cn.eltetia.app.client.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 粘贴时不直接插入剪贴板内容, 而是交给 MyEditTextListener, 由它决定输入框显示什么.
 */
public class MyEditText extends EditText {

    /**
     * Optional; while null, paste works the usual way.
     */
    private MyEditTextListener mListener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMyEditTextListener(MyEditTextListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only paste is intercepted, and only when a listener is set.
        if (id == android.R.id.paste && mListener != null) {
            ClipData clip = ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
            // An empty or missing clipboard leaves the text unchanged and calls no listener.
            if (clip != null && clip.getItemCount() > 0) {
                // coerceToText turns the first item into text even when it holds a uri or an
                // intent; any further items are ignored.
                mListener.onPasteClip(clip.getItemAt(0).coerceToText(getContext()).toString());
            }
            // Returns true even when nothing was pasted, so the default paste never runs while a
            // listener is set.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
