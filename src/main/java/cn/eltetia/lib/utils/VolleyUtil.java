/*
 * Pools Volley request queues and cancels requests according to the class of the Context that
 * added them. There is one queue per HttpStack instance, plus a default queue for calls without a
 * stack. Requests are tagged with the caller's class name. A BaseRequest with a non-empty tag
 * instead has that tag recorded in a tag group named after the class. cancelPendingRequests sweeps
 * every pooled queue for both kinds of tag and then drops that group.
 */
package cn.eltetia.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.eltetia.lib.http.BaseRequest;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class VolleyUtil {
	
	private static RequestQueue sRequestQueue;
    private static String normalRequest="normal";
    /**
     * The keys are HttpStack instances or the string "normal" for the default queue.
     */
    private static HashMap<Object,RequestQueue> mRequestQueuePool=new HashMap<Object, RequestQueue>();
	/**
	 * 按类名分组的请求tag
	 */
	private static HashMap<String, Collection<Object>> sTagGroups = new HashMap<String, Collection<Object>>();

	/**
	 * The context is used only when a queue is first created for a key; later calls return the
	 * pooled queue, whatever context they pass.
	 */
	public static RequestQueue getRequestQueue(Context ctx, HttpStack stack){
		RequestQueue queue;
		if(stack!=null){
			if(mRequestQueuePool.get(stack)==null){
			queue= Volley.newRequestQueue(ctx,stack);
			mRequestQueuePool.put(stack,queue);
			}else{
				queue=mRequestQueuePool.get(stack);
			}
		}else{
			if(mRequestQueuePool.get(normalRequest)==null){
				queue=Volley.newRequestQueue(ctx);
				mRequestQueuePool.put(normalRequest,queue);
			}else{
				queue= mRequestQueuePool.get(normalRequest);
			}
		}
	    return queue;
	}


    /**
     * For example, from activity class a.b.Main with tag "list", group "a.b.Main" gains "list" and
     * the request carries both values. Without a tag, the class name itself is the tag. These
     * requests always go to the default queue.
     */
    public static <T> void addToRequestQueue(Context ctx, BaseRequest<T> req, Object tag) {
    	String tagGroupName = ctx.getClass().getName();
    	if (tag != null && !TextUtils.isEmpty(tag.toString())) {
    		if (!sTagGroups.containsKey(ctx.getClass().getName())) {
    			Collection<Object> tags = new ArrayList<Object>();
    			tags.add(tag);
    			sTagGroups.put(tagGroupName, tags);
    		} else {
    			sTagGroups.get(tagGroupName).add(tag);
    		}
    		req.setTagGroup(tagGroupName);
    		req.setTag(tag);
    	}
    	else {
    		req.setTag(tagGroupName);
    	}
    	VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue(ctx, null).add(req);
    }

	public static <T> void addToRequestQueue(Context ctx, Request<T> req,boolean cancelable) {
		addToRequestQueue(ctx,req,cancelable,null);
	}
	/**
	 * 设置网络请求对象，并启动网络请求（可取消）
	 * @param req		请求对象
	 */
	public static <T> void addToRequestQueue(Context ctx, Request<T> req) {
		addToRequestQueue(ctx,req,true,null);
    }
    public static <T> void addToRequestQueue(Context ctx, Request<T> req,boolean cancelAble,HttpStack stack){
    	// A non-cancelable request is tagged with the current millisecond time as a string, which
    	// the class-name sweep in cancelPendingRequests never matches.
    	req.setTag(cancelAble?ctx.getClass().getName():String.valueOf(System.currentTimeMillis()));
    	if(stack!=null){
    		getRequestQueue(ctx,stack).add(req);
    	}else{
    		getRequestQueue(ctx, null).add(req);
    	}
    }

    /**
     * 取消当前类中所有等待的Request（即无Response返回且正在等待状态的Request对象）。
     */
    public static void cancelPendingRequests(final Context context) {
    	// Each queue gets two passes: first by the exact class-name tag, then by whether the
    	// request's tag is in that class's group.
    	for (Object key : mRequestQueuePool.keySet()) {
			RequestQueue queue = mRequestQueuePool.get(key);
			if (queue != null) {
				// 按tag cancel request，tag为层次结构的root（Activity或fragment）
		    	queue.cancelAll(context.getClass().getName());

		    	queue.cancelAll(new RequestQueue.RequestFilter() {
		    		@Override
		    		public boolean apply(Request<?> request) {
		    			String tagGroup = context.getClass().getName();
		    			return sTagGroups.containsKey(tagGroup) &&
		    					sTagGroups.get(tagGroup).contains(request.getTag());
		    		}
		    	});
			}
		}
    	// Runs only after every queue has been swept, because the filter above reads the group.
    	VolleyUtil.removeTagGroup(context);
    
    }
    /**
     * An empty or unknown group name is ignored.
     */
    public static void removeTag(String tagGroupName, Object tag) {
    	if (!TextUtils.isEmpty(tagGroupName) && sTagGroups.containsKey(tagGroupName)) {
    		sTagGroups.get(tagGroupName).remove(tag);
    	}
    }

    /**
     * 移除当前类tag group。
     */
    private static void removeTagGroup(Context context) {
    	String tagGroupName = context.getClass().getName();
    	if (sTagGroups.containsKey(tagGroupName)) {
    		sTagGroups.remove(tagGroupName);
    	}
    }
   
	/**
	 * 取消所有request
	 */
	public static void cancelAllPandingRequest() {
		// The tag groups are left unchanged.
		for (Object key : mRequestQueuePool.keySet()) {
			RequestQueue queue = mRequestQueuePool.get(key);
			if (queue != null) {
		    	queue.cancelAll(new RequestQueue.RequestFilter() {
		    		@Override
		    		public boolean apply(Request<?> request) {
		    			return true;
		    		}
		    	});
			}
		}
	}
	/**
	 * 取消对应tag的请求
	 * @param tag 标识，Activity/Fragment的名称
	 */
	public static void cancelPendingRequest(Object tag) {
		for (Object key : mRequestQueuePool.keySet()) {
			RequestQueue queue = mRequestQueuePool.get(key);
			if (queue != null) {
				queue.cancelAll(tag);
			}
		}
	}
}
