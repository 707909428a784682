package cn.eltetia.app.client.widget;

public interface MyEditTextListener {
    void getMyEditTextClip(String clip);
}
