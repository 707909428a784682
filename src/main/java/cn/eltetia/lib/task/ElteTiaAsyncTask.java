/*
 * Wraps AsyncTask so a subclass writes a no-argument background method that may throw, instead of
 * catching errors itself. The varargs doInBackground runs that method on the worker thread and
 * keeps any exception message in mErrorString. onPostExecute then runs on the UI thread and calls
 * handleResult when no message was stored, or onError otherwise. executeParallel runs the task on
 * AsyncTask's shared thread pool.
 */
package cn.eltetia.lib.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.eltetia.lib.utils.LogUtil;

/**
 * 异步任务封装类
 * 
 */
public abstract class ElteTiaAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
    /**
     * Written only by the background step. String.valueOf turns a null exception message into the
     * text "null", so an exception without a message still reaches onError.
     */
    private String mErrorString = null;
    
    /**
     * 执行任务时的回调函数
     *
     * @return 执行任务的结果，抛出的异常信息会交给onError处理
     */
    public abstract Result doInBackground()  throws Exception;
    
    /**
     * 出错时的回调函数，重写此方法可修改错误的显示
     * 
     * @param errStr
     *            错误字符串封装类，目前为String类型
     */
    public void onError(String errStr)
    {
        LogUtil.e(errStr);
    }
    
    /**
     * 执行任务成功时的回调函数
     * 
     * @param result
     *            执行任务的结果封装类型
     */
    public abstract void handleResult(Result result);
    
    @Override
    protected Result doInBackground(Params... params)
    {
        Result result = null;
        try 
        {
            // The varargs params are not passed to the subclass method.
            result = this.doInBackground();
        }
        catch (Exception e) 
        {
            mErrorString=String.valueOf(e.getMessage());
        }
        return result;
    }
    
    @Override
    protected void onPostExecute(Result result)
    {
        if (TextUtils.isEmpty(mErrorString))
        {
            this.handleResult(result);
        }
        else
        {
            onError(mErrorString);
        }
    }
    
    /**
     * 并行执行AsyncTask
     *
     * 使用默认的线程池执行AsyncTask
     * @param params            输入参数
     */
    public void executeParallel(Params... params)
    {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
