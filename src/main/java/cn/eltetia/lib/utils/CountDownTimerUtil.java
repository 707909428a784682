/*
 * Keeps many named countdowns, counted in seconds, in one map and drives them all from a single
 * Android CountDownTimer that ticks about once a second. Callers register entries by key with
 * addCountDownTimer. Each tick walks the map and recomputes each enabled entry's remaining seconds
 * from its start time and initial seconds through DateUtil.getFinalLeftTime. It then forwards the
 * tick to the entry's listener, or removes the entry and fires onCountDownFinish. The shared timer
 * starts when the map goes from empty to one entry and is cancelled when a removal empties it.
 * Entries can be paused and resumed by key.
 */
package cn.eltetia.lib.utils;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 倒计时工具类
 * 使用 :
 * 只处理秒，不处理毫秒
 * 示例：
 * 倒计时总时间seconds为180秒
 * 1.添加一个倒计时
 *   CountDownTimerUtil.getInstance().addCountDownTimer("test",seconds,startTime,new OnCountDownTimeTickListener(){
                @Override
                public void onTick(long leftTime){
                      剩余时间leftTime的处理
                }

                @Override
                public void onCountDownFinish() {
                      指定时间到了，待处理具体内容代码
                }
    });
 * 注意: seconds为剩余时间，startTime为这个剩余时间倒计时的参考时间
        如果实际知道剩余几分钟几秒，则传startTime为系统当前时间，seconds为实际几分钟几秒转换为秒的值
 * 2.应用中如果多个地方都有倒计时，只需要在每个需要倒计时处调用addCountDownTimer即可，内部共用一个计时器
 * 时间到了的倒计时内部会自动去除
 * 暂停某一个倒计时
 *  CountDownTimerUtil.getInstance().stopCountDownTimer("test");
 * 销毁某一个倒计时
 *  CountDownTimerUtil.getInstance().removeCountDownTimer("test");
 *
 */
public class CountDownTimerUtil {
    /**
     * mTimerState records whether the shared timer has been started. Its default of 0 equals
     * TIME_STATE_STOP.
     */
    private static final int TIME_STATE_STOP = 0;
    private static final int TIME_STATE_RUNNING = 1;
    /**
     * Marks an entry that receives a callback with its remaining time on every tick.
     */
    public static final int INTERVAL_TIME_DEFAULT = -1;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CountDownTimerUtil mInstance;
    /**
     * Keyed by the caller's key. Entries are removed while onTick iterates over this map.
     */
    private ConcurrentHashMap<String, CountDownInfo> mCountDownHasMap = new ConcurrentHashMap<>();
    private int mTimerState;
    /**
     * Created once in the constructor. cancel and start reuse the same instance.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * 倒计时参数相关
     */
    public class CountDownInfo {
        private String mKey;
        private Long mLeftSecond;
        private Long mStartTime;
        private OnCountDownTimeTickListener mCallback;
        private boolean mIsEnabled = true;
        private int mOnTickInterval = INTERVAL_TIME_DEFAULT;//定时回调的间隔秒数，默认每秒回调；设置后按间隔回调，回调值为-1
        /**
         * Counts the silent ticks since the last interval callback. addCountDownTimer does not
         * reset it when a key is re-added.
         */
        private int mOnTickIntervalTmpSeconds;//定时回调的时间间隔的临时计数

        public String getKey() {
            return mKey;
        }

        public void setKey(String key) {
            this.mKey = key;
        }

        public Long getLeftSecond() {
            return mLeftSecond;
        }

        public void setLeftSecond(Long leftSecond) {
            this.mLeftSecond = leftSecond;
        }

        public Long getStartTime() {
            return mStartTime;
        }

        public void setStartTime(Long startTime) {
            this.mStartTime = startTime;
        }

        public OnCountDownTimeTickListener getCallback() {
            return mCallback;
        }

        public void setCallback(OnCountDownTimeTickListener callback) {
            this.mCallback = callback;
        }

        public boolean isEnabled() {
            return mIsEnabled;
        }

        public void setEnabled(boolean isEnabled) {
            this.mIsEnabled = isEnabled;
        }

        public int getOnTickInterval() {
            return mOnTickInterval;
        }

        public void setOnTickInterval(int onTickInterval) {
            this.mOnTickInterval = onTickInterval;
        }

        /**
         * 倒计时回调
         *
         * @param leftDateTime 剩余时间
         */
        public void onCountDownTick(long leftDateTime) {
            onCountDownTick(leftDateTime, false);
        }

        /**
         * 倒计时回调
         *
         * @param leftDateTime 剩余时间
         * @param isForceTick true为强制回调false为非强制回调
         */
        public void onCountDownTick(long leftDateTime, boolean isForceTick) {
            // In interval mode the real remaining time is not delivered. With an interval of 3,
            // the counter goes 0 to 1, then 1 to 2, and on the third tick it equals 2, so
            // onTick(-1) fires and the counter resets. Forced ticks skip the counter and always
            // deliver the real time.
            if (mOnTickInterval != INTERVAL_TIME_DEFAULT && isForceTick == false) {
                if (mOnTickIntervalTmpSeconds == mOnTickInterval - 1) {
                    if (mCallback != null) {
                        mCallback.onTick(-1);
                    }
                    resetInterval();
                } else {
                    mOnTickIntervalTmpSeconds += 1;
                }
            } else if (mCallback != null) {
                mCallback.onTick(leftDateTime);
            }
        }

        private void resetInterval() {
            mOnTickIntervalTmpSeconds = 0;
        }
    }

    /**
     * 倒计时对象
     */
    private class CountDownTimer extends android.os.CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        private CountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // ConcurrentHashMap的迭代器允许遍历时并发修改map，不会产生异常
            Iterator<Map.Entry<String, CountDownInfo>> iterator = mCountDownHasMap.entrySet().iterator();
            //待销毁的Key
            String destoryKey = "";
            //待移除的KEY
            String endedKey = "";
            while (iterator.hasNext()) {
                Map.Entry<String, CountDownInfo> entry = iterator.next();
                CountDownInfo timer = entry.getValue();
                // Disabled entries are skipped entirely. They neither tick nor finish, even after
                // their time has run out.
                if (timer.isEnabled()) {
                    // Remaining time is recomputed from the stored start time on every tick, not
                    // decremented. A disabled entry's stored values therefore stay unchanged while
                    // it is paused.
                    Long leftTime = DateUtil.getFinalLeftTime(timer.getStartTime(), timer.getLeftSecond());
                    OnCountDownTimeTickListener callback = timer.getCallback();
                    if (callback != null) {
                        // The entry is removed before onCountDownFinish runs. A listener that
                        // re-adds the same key inside that callback therefore gets a fresh entry
                        // that the removal cannot drop.
                        if (leftTime <= 0) {
                            removeCountDownTimer(entry.getKey());
                            callback.onCountDownFinish();
                        } else {
                            timer.onCountDownTick(leftTime);
                        }
                    } else {
                        // Entries without a listener are collected here. Only the last such key
                        // seen in this pass is removed; others are removed on later ticks.
                        destoryKey = entry.getKey();
                    }
                }
            }
            //先对Timer没有业务方处理的进行销毁
            if (!TextUtils.isEmpty(destoryKey)) {
                removeCountDownTimer(destoryKey);
            }

            //处理时间已过的处理
            if (!TextUtils.isEmpty(endedKey)) {
                removeCountDownTimer(endedKey);
            }
        }

        @Override
        public void onFinish() {
            //总时长为Integer.MAX_VALUE毫秒（约24天），正常使用中不会走到这里
        }
    }

    /**
     * 倒计时回调
     */
    public interface OnCountDownTimeTickListener {
        /**
         * 每秒回调一次，设置了回调间隔时按间隔回调且值为-1
         *
         * @param leftTime 对应当前倒计时剩余时间
         */
        void onTick(long leftTime);

        //倒计时结束回调 要注意，时间到了会自动销毁key
        void onCountDownFinish();
    }

    private CountDownTimerUtil() {
        // A total of Integer.MAX_VALUE milliseconds with a 1000 ms interval gives one long-running
        // timer that serves as a shared once-a-second tick.
        mCountDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000L);
    }

    public static CountDownTimerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CountDownTimerUtil();
        }
        return mInstance;
    }

    /**
     * 添加倒计时
     *
     * @param key      倒计时Key，业务方保证key唯一性
     * @param leftTime 剩余时间（单位为秒）
     * @param listener 倒计时监听
     */
    public void addCountDownTimer(String key, long leftTime, OnCountDownTimeTickListener listener) {
        // Uses the current time as the reference for leftTime and ticks every second.
        addCountDownTimer(key, leftTime, System.currentTimeMillis(), listener, INTERVAL_TIME_DEFAULT);
    }

    /**
     * 添加倒计时
     *
     * @param key            倒计时Key，业务方保证key唯一性
     * @param leftTime       剩余时间（单位为秒）
     * @param listener       倒计时监听
     * @param onTickInterval 定时监听回调value秒才回调，需大于1，否则秒数一直回调
     */
    public void addCountDownTimer(String key, long leftTime, OnCountDownTimeTickListener listener, int onTickInterval) {
        addCountDownTimer(key, leftTime, System.currentTimeMillis(), listener, onTickInterval);
    }

    /**
     * 添加倒计时
     *
     * @param key       倒计时Key，
     *                  业务方保证key唯一性
     * @param leftTime  剩余时间（单位为秒）
     * @param startTime 开始的起始时间，一般为系统当前时间
     * @param listener  倒计时监听
     * @param onTickInterval 定时监听回调value秒才回调，需大于1，否则秒数一直回调
     */
    public void addCountDownTimer(String key, long leftTime, long startTime, OnCountDownTimeTickListener listener, int onTickInterval) {
        // A null or empty key is ignored without any callback.
        if (!TextUtils.isEmpty(key)) {
            boolean isHasKey = mCountDownHasMap.containsKey(key);
            CountDownInfo timerInfo;
            // Re-adding an existing key reuses its entry. It overwrites the start time, seconds
            // and listener, re-enables the entry, and keeps the interval counter.
            if (isHasKey) {
                timerInfo = mCountDownHasMap.get(key);
            } else {
                timerInfo = new CountDownInfo();
            }
            timerInfo.setKey(key);
            //设定起始时间
            timerInfo.setStartTime(startTime);
            //设定剩余时间
            timerInfo.setLeftSecond(leftTime);
            timerInfo.setCallback(listener);
            timerInfo.setEnabled(true);
            // An interval of 0 or 1 means a callback every second. With 5, every fifth shared tick
            // calls onTick(-1).
            if (onTickInterval > 1) {
                timerInfo.setOnTickInterval(onTickInterval);
            } else {
                timerInfo.setOnTickInterval(INTERVAL_TIME_DEFAULT);
            }
            // A forced tick delivers the real remaining seconds at once, so the listener does not
            // wait a second. If the time is already used up, no tick is sent, but the entry is
            // still added and the next shared tick finishes it.
            if (DateUtil.getFinalLeftTime(timerInfo.getStartTime(), timerInfo.getLeftSecond()) > 0L) {
                timerInfo.onCountDownTick(DateUtil.getFinalLeftTime(timerInfo.getStartTime(), timerInfo.getLeftSecond()), true);
            }
            if (!isHasKey) {
                mCountDownHasMap.put(key, timerInfo);
            }
            // Only the first entry, added while the timer is stopped, starts it. Adding a second
            // key finds a size of 2 and leaves the running timer alone.
            if (mCountDownHasMap.size() == 1 && mTimerState == TIME_STATE_STOP) {
                mTimerState = TIME_STATE_RUNNING;
                mCountDownTimer.start();
            }
        }
    }

    /**
     * 启动某一倒计时任务
     *
     * @param key 倒计时任务Key值
     */
    public void startCountDownTimer(String key) {
        // Re-enables the entry without changing its start time, so time that passed while it was
        // paused counts. If the time ran out meanwhile, the entry is removed and onCountDownFinish
        // fires.
        if (!TextUtils.isEmpty(key) && mCountDownHasMap.containsKey(key)) {
            CountDownInfo timerInfo = mCountDownHasMap.get(key);
            timerInfo.setEnabled(true);
            if (DateUtil.getFinalLeftTime(timerInfo.getStartTime(), timerInfo.getLeftSecond()) > 0L) {
                timerInfo.onCountDownTick(DateUtil.getFinalLeftTime(timerInfo.getStartTime(), timerInfo.getLeftSecond()), true);
            } else if (timerInfo.getCallback() != null) {
                // The entry is removed before the callback for the same reason as in onTick.
                removeCountDownTimer(key);
                timerInfo.getCallback().onCountDownFinish();
            }
        }
    }

    /**
     * 停止某一倒计时任务
     *
     * @param key 倒计时任务Key值
     */
    public void stopCountDownTimer(String key) {
        if (!TextUtils.isEmpty(key) && mCountDownHasMap.containsKey(key)) {
            CountDownInfo timerInfo = mCountDownHasMap.get(key);
            // Pausing only suppresses callbacks. The entry stays in the map and keeps the shared
            // timer running.
            timerInfo.setEnabled(false);
        }
    }

    /**
     * 销毁倒计时
     *
     * @param key 倒计时任务Key值
     */
    public void removeCountDownTimer(String key) {
        if (!TextUtils.isEmpty(key) && mCountDownHasMap.containsKey(key)) {
            mCountDownHasMap.remove(key);
            // Cancelling when the map is empty lets the next addCountDownTimer restart the timer
            // through its size-one check.
            if (mCountDownHasMap.size() == 0 && (mTimerState == TIME_STATE_RUNNING)) {
                mTimerState = TIME_STATE_STOP;
                mCountDownTimer.cancel();
            }
        }
    }

    /**
     * 清除缓存中的所有倒计时
     */
    public void clearCountDownTimer() {
        // Drops every entry without calling any onCountDownFinish.
        mCountDownHasMap.clear();
        mCountDownTimer.cancel();
        mTimerState = TIME_STATE_STOP;
    }
}
