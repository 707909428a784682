/*
 * Shows a message in a custom view at the bottom of the screen, stretched across its full width.
 * All four overloads share one lazily created Toast built on the application context. Each call
 * inflates a new view for the message, sets the duration and shows the toast. A null context makes
 * any call return without showing anything.
 */
package cn.eltetia.lib.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.eltetia.lib.R;

public class ToastUtil {
	private static final int TOAST_LEFT = 0;
	private static final int TOAST_TOP = 50;
	public static final int TOAST_DURATION_LONG = 1;
	/**
	 * Created on the first show and kept afterwards; later calls reuse it, so the gravity and
	 * offsets set at creation persist.
	 */
	private static Toast mToast = null;

	/**
	 * 显示一条toast信息 字符串
	 */
	public static void show(Context context, String text) {
		if (null == context) {
			return;
		}
		if (mToast == null) {
			mToast = new Toast(context.getApplicationContext());
			// The offsets are in pixels: 0 horizontally and 50 up from the bottom edge.
			mToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, TOAST_LEFT,
					TOAST_TOP);
		} 
		mToast.setView(getToastView(text,context));
		// The overloads without a duration argument always use Toast.LENGTH_LONG.
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.show();

	}

	/**
	 * 显示一条toast信息 字符串资源id
	 */
	public static void show(Context context, int id) {
		if (null == context) {
			return;
		}
		if (mToast == null) {
			mToast = new Toast(context.getApplicationContext());
			mToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, TOAST_LEFT,
					TOAST_TOP);
		}
		mToast.setView(getToastView(context.getString(id),context));
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.show();
	}
	/**
	 * 
	 * 功能：显示toast
	 * @param context
	 * @param text
	 * @param duration Toast.LENGTH_SHORT  
	 * @param duration Toast.LENGTH_LONG
	 */
	public static void show(Context context, String text, int duration){
		if (null == context) {
			return;
		}
		
		if (mToast == null) {
			mToast = new Toast(context.getApplicationContext());
			mToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, TOAST_LEFT, TOAST_TOP);
		}
		mToast.setView(getToastView(text,context));
		// Passed straight to Toast, which expects Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		mToast.setDuration(duration);
		mToast.show();
	}
	/**
	 * 
	 * 功能：显示toast-开发者自定义时长
	 * @param context
	 * @param id
	 * @param duration Toast.LENGTH_SHORT  
	 * @param duration Toast.LENGTH_LONG
	 */
	public static void show(Context context, int id, int duration){
		if (null == context) {
			return;
		}
		if (mToast == null) {
			mToast = new Toast(context.getApplicationContext());
			mToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, TOAST_LEFT, TOAST_TOP);
		}
		mToast.setView(getToastView(context.getString(id),context));
		mToast.setDuration(duration);
		mToast.show();
	}
	private static View getToastView(String msg,Context context){
		// The root of the inflated layout is cast to TextView, so R.layout.toast_layout must have
		// a TextView as its root, or the cast throws ClassCastException.
		View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_layout, null);
		TextView textView = (TextView) view;
		textView.setText(msg);
		// 如果Toast提示信息要占满屏幕宽度，Toast View的xml文件要适配屏幕宽度
		textView.setWidth(ScreenUtil.sScreenWidth);
		return view;
	}
}
