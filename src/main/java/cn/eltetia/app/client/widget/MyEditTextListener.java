/*
 * Callback that receives text pasted from the clipboard as a string.
 */
package cn.eltetia.app.client.widget;

public interface MyEditTextListener {
    void onPasteClip(String clip);
}
