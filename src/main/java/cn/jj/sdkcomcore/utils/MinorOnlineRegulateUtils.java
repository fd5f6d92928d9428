/*
 * Applies anti-addiction limits to a logged-in user on the client side. setMinorLoginConfig first
 * sets the switches and tip lead from server JSON. appendRestOnlineTime then enriches the login
 * user JSON: when govv is neither 2 nor 3 it adds the seconds left before the next curfew, and for
 * guests it schedules a one-shot real-ID reminder. The minor deadline is tracked against
 * boot-elapsed time by a 10-second polling Timer. Each notice is posted to the main thread and
 * routed through JJRouterManager; notifyUserOperation stops the timers on real-ID setup or logout.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomcore.JJCoreManager;
import cn.jj.sdkcomtools.utils.Container.StringPair;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 防沉迷逻辑
 *
 */
public class MinorOnlineRegulateUtils {
    private static final String TAG = "MinorOnlineRegulateUtils";

    private Context mContext = null;

    private static MinorOnlineRegulateUtils instance = null;

    // 主线程Handler，用于通知UI
    private Handler handler = null;

    // 是否需要APP端实现防沉迷控制
    private boolean isControlMinorLogin = false;

    private static final String RestTimeKey = "rest_online_time";
    private static final String RestTimeTypeKey = "rest_online_time_type";


    // 默认防沉迷结束前15分钟提示
    private int startTipTime = 15;
    /**
     * Minutes between repeated tips, read from aa_et_tip_interval.
     */
    private int intervalTipeTime = 15;

    // 是否引导游客设置实名ID
    private boolean isGuideTrialSetRealID = false;

    // 防沉迷对局剩余可玩时间
    private int mRestTime = 0;
    /**
     * Type sent with the remaining time; minorRestTimeV3 and stopCountdownTimer both set it to 1.
     */
    private int mRestTimeType = 1;

    /**
     * Seconds before the deadline at which the tip fires: startTipTime*60 once the timer starts,
     * and 0 after a stop.
     */
    private int mTipTime = 0;

    private Timer mTimer = null;

    // 游客提示设置实名ID等待时间
    private int mRestTimeTipTrialSetRealID = 0;
    // 游客提示设置实名ID
    private Timer mTrialRealIDTimer = null;

    long mForbidStartElapsedTime = 0; //结束的开机时间
    long mForbidTipElapsedTime = 0; //防沉迷提示开机时间

    private final static String MinorTimerName = "minorOnlineTimer";
    private final static String GuideTimerName = "GuideTrialSetRealIDTimer";

    private final static String MinorRegulateTimerName = "minorOnlineRegulate";



    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static MinorOnlineRegulateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MinorOnlineRegulateUtils(context);
        }
        return instance;
    }

    private MinorOnlineRegulateUtils(Context context) {

        mContext = context;
        // Bound to the main looper, so notifyRestTimeToUI routes messages on the main thread even
        // though Timer tasks call it from background threads.
        handler = new Handler(this.mContext.getMainLooper());
    }

    /**
     * 设置服务器下发的防沉迷配置
     * @param config
     */
    public void setMinorLoginConfig(String config){

        if (StringUtils.isEmptyString(config)){
            return ;
        }
        try {
            JSONObject json = new JSONObject(config);

            // Changes only when the key is present, so a config without it keeps the previous
            // switch value.
            if(json.has("aa_popup_when_exceed_time")){
                isControlMinorLogin = json.optBoolean("aa_popup_when_exceed_time", false);
            }
            // Tip times are read only while control is on; otherwise earlier values stay, such as
            // the 15-minute defaults.
            if (isControlMinorLogin){
                startTipTime = json.optInt("aa_et_start_tip_to_end", 15);
                intervalTipeTime = json.optInt("aa_et_tip_interval", 15);
            }
            if(json.has("aa_guide_setrealid_trial")){
                isGuideTrialSetRealID = json.optBoolean("aa_guide_setrealid_trial", false);
            }

        } catch (JSONException e) {
            // A parse error keeps all previous settings, and the result is still logged below.
            e.printStackTrace();
        }
        LogUtils.logI(TAG, "setMinorLoginConfig result isGuideTrialSetRealID:"+isGuideTrialSetRealID
                +", isControlMinorLogin:"+isControlMinorLogin+", startTipTime:"+startTipTime+", intervalTipeTime:"+intervalTipeTime);

    }

    /**
     * 追加剩余时间。
     * 用来将防沉迷剩余时间以json格式附加到登录返回的玩家信息json中。可以认为剩余时间附加到原json中。
     */
    public String appendRestOnlineTime(String jsUserInfo){

        if (StringUtils.isEmptyString(jsUserInfo)){
            return jsUserInfo;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(jsUserInfo);
            // A missing govv counts as 3, which takes the guest branch.
            int govv = json.optInt("govv", 3);

            if (2 != govv && 3 != govv){
                // 实名ID的防沉迷逻辑
                int is_nonage = json.optInt("is_nonage", 0);
                int is_rightage = json.optInt("is_rightage", 0);
                // Rest time is added only when is_nonage is 0 and is_rightage is not 3; other
                // users get the JSON back with no new fields.
                if (0 == is_nonage && 3 != is_rightage){
                    long serverTime = json.optLong("sys_time", 0);
                    // 禁玩时间段
                    int btime_hour = json.optInt("btime_hour", 22);
                    int etime_hour = json.optInt("etime_hour", 8);
                    Calendar calendar = Calendar.getInstance();
                    // sys_time is in seconds, hence the factor 1000; the hour is taken in the
                    // device's default time zone.
                    calendar.setTimeInMillis(serverTime*1000l);
                    // 当前小时数
                    int currDayHour = calendar.get(Calendar.HOUR_OF_DAY);
                    // 判断是否在禁玩时间内
                    if (isCurfewTime(currDayHour,btime_hour,etime_hour)){
                        // Inside the curfew the rest time is 0 and no timer starts, so no later
                        // tip is sent for this login.
                        json.put(RestTimeKey, 0);
                        json.put(RestTimeTypeKey, 1);
                    }else{
                        // Outside the curfew the rest time runs to the next curfew start, and the
                        // minor timer is armed.
                        minorRestTimeV3(json, serverTime ,btime_hour);
                    }
                }
            }else {
                // 游客的防沉迷逻辑
                int trial_status = json.optInt("trial_status", 0);// 0表示未设置，1表示已设置
                if (isGuideTrialSetRealID && 1 == trial_status){
                    // 提示用户设置实名信息
                    int onlinetime = json.optInt("online_time");
                    int allowtime = json.optInt("trial_allow_time");
                    if (allowtime > onlinetime){
                        // For example, trial_allow_time 3600 and online_time 600 schedule the
                        // reminder 3000 s from now; an allowance already used up schedules
                        // nothing.
                        mRestTimeTipTrialSetRealID = allowtime - onlinetime;
                        startGuestRealIDTimer();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // json is null only when parsing failed; an error after parsing still returns the partly
        // updated object.
        if (null == json){
            return jsUserInfo;
        }
        return json.toString();

    }

    private void minorRestTimeV2(JSONObject obj, long serverTime , int btime_hour, int etime_hour){

        try {
            int onlinetime = obj.optInt("online_time");
            int allowtime = obj.optInt("allow_time");
            int reston_online_time = allowtime -onlinetime;
            int restOnlinTimeType = 2;
            if (reston_online_time > 0){
                // 判断是否会在禁玩时间段内到达限制时长，如果到达则重新赋值禁玩时间段前剩余在线时长
                // 当禁玩时间段的结束时间小于等于开始时间，则结束时间增加24小时
                Calendar calendar_End = Calendar.getInstance();
                calendar_End.setTimeInMillis(serverTime*1000l);
                if (etime_hour > btime_hour){
                    calendar_End.set(Calendar.HOUR_OF_DAY, etime_hour);
                }else{
                    calendar_End.set(Calendar.HOUR_OF_DAY, etime_hour+24);
                }
                // 置为整时
                calendar_End.set(Calendar.MINUTE, 0);
                calendar_End.set(Calendar.SECOND, 0);

                int remaintime = (int) ((calendar_End.getTimeInMillis()/1000)-serverTime);
                // 取两者中较短的剩余时间
                if (remaintime < reston_online_time){
                    reston_online_time = remaintime;
                    restOnlinTimeType = 1;

                }else {
                    restOnlinTimeType = 2;
                }
                obj.put(RestTimeKey, reston_online_time);
                obj.put(RestTimeTypeKey, restOnlinTimeType);

                startCountdown(reston_online_time, restOnlinTimeType);
            }else {
                // 如果未成年的在线时长超过防沉迷限制，提示信息字段：
                restOnlinTimeType = 2;

                obj.put(RestTimeKey, 0);
                obj.put(RestTimeTypeKey, restOnlinTimeType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Seconds from server time to the next btime_hour:00 (tomorrow's once today's has passed, as
     * with a same-day curfew after its end hour). Example: 20:30 with btime 22 gives 5400 s,
     * always type 1.
     */
    private void minorRestTimeV3(JSONObject obj,long serverTime ,int btime_hour){

        try {
            Calendar calendar_End = Calendar.getInstance();
            calendar_End.setTimeInMillis(serverTime*1000l);
            // 禁玩开始时间小时数
            calendar_End.set(Calendar.HOUR_OF_DAY, btime_hour);
            // 禁玩时间段开始时间置为整时
            calendar_End.set(Calendar.MINUTE, 0);
            calendar_End.set(Calendar.SECOND, 0);
            // 今天的禁玩开始时间已过, 取明天的
            if (calendar_End.getTimeInMillis()/1000 <= serverTime) {
                // Exactly at btime_hour:00 the next day is used as well, so the result is never 0
                // (it is 86400 s at that moment).
                calendar_End.add(Calendar.DAY_OF_MONTH, 1);
            }

            int remaintime = (int) ((calendar_End.getTimeInMillis()/1000)-serverTime);
            obj.put(RestTimeKey, remaintime);
            obj.put(RestTimeTypeKey, 1);

            // Does nothing unless isControlMinorLogin is true, but the JSON fields above are
            // written either way.
            startMinorTimer(remaintime,  1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户设置实名或退出登录时，停止相应的定时器
     */
    public void notifyUserOperation(int eOptType){
        // 防沉迷逻辑处理
        switch (eOptType){
            // Only 1 and 2 are handled; any other operation code is ignored.
            case 1: {
                userSetRealID();
                break;
            }
            case 2: {
                userLogout();
                break;
            }
            default:break;
        }
    }

    /** 玩家登出，停止相应的定时器 */
    private void userLogout(){
        // Logout stops both timers, while setting a real ID stops only the guest reminder.
        if (isGuideTrialSetRealID && null != mTrialRealIDTimer){
            stopGuestRealIDTimer();
        }
        if (isControlMinorLogin){
            if (null != mTimer){
                stopCountdownTimer();
            }
        }
    }

    private void userSetRealID() {
        if (isGuideTrialSetRealID && null != mTrialRealIDTimer){
            stopGuestRealIDTimer();
        }
    }

    /** 关闭防沉迷时间定时器 */
    private void stopCountdownTimer()
    {
        // With control off this returns before touching any state, even if a timer exists.
        if (!isControlMinorLogin){
            return;
        }
        LogUtils.logI(TAG,"stopMinorOnlineTimer");
        if (null != mTimer)
        {
            mTimer.cancel();
            mTimer = null;
            mTipTime = 0;
        }
        // The rest time and type are cleared whether or not a timer was running.
        mRestTime = 0;
        mRestTimeType = 1;
    }


    /**
     * 开启防沉迷时间定时器
     * @param restTime 防沉迷对局剩余可玩时间
     */
    private void startMinorTimer(int restTime, int restTimeType){

        if (!isControlMinorLogin){
            return;
        }

        LogUtils.logI(TAG, "startMinorOnlineTimer restTime:"+restTime+", restTimeType:"+restTimeType);

        mRestTime = restTime;
        mRestTimeType = restTimeType;

        // elapsedRealtime counts milliseconds since boot, hence the seconds-to-milliseconds
        // conversion below.
        long curPhoneElapsedTime = SystemClock.elapsedRealtime();
        //将结束时间换算成开机时间，防止用户通过修改系统时间更改结束时间
        mForbidStartElapsedTime = mRestTime*1000+curPhoneElapsedTime;
        LogUtils.logI(TAG, "startMinorTimer curPhoneElapsedTime:"+curPhoneElapsedTime+", mForbidStartElapsedTime:"+mForbidStartElapsedTime);


        // For example, startTipTime 15 gives 900 s, and with restTime 5400 the tip falls 900000 ms
        // before the deadline. If the rest time is not longer than the lead, no tip is set and
        // only the deadline fires.
        mTipTime = startTipTime*60;
        if ((mTipTime > 0) && (mRestTime > mTipTime)) {
            mForbidTipElapsedTime = mForbidStartElapsedTime-mTipTime*1000; //防沉迷提示的开机时间
        }else{
            mForbidTipElapsedTime = 0;
        }

        initMinorTimer();
    }

    /** 初始化防沉迷定时器 */
    private void initMinorTimer() {

        LogUtils.logI(TAG, "initMinorTimer mForbidTipElapsedTime:"+ mForbidTipElapsedTime+", mForbidStartElapsedTime:"+mForbidStartElapsedTime);

        // Polls every 10 s after a first 10 s wait, so the tip and deadline are noticed up to
        // about 10 s late, plus the 1 s post delay.
        mTimer = new Timer(MinorTimerName);
        mTimer.schedule(new TimerTask(){
            @Override
            public void run() {
                // A deadline of 0 means it has already fired, so later polls only log until
                // stopCountdownTimer cancels the Timer.
                if (0 == mForbidStartElapsedTime){
                    LogUtils.logI(TAG, "initMinorTimer run mForbidTipElapsedTime:"+ mForbidTipElapsedTime+", mForbidStartElapsedTime:"+mForbidStartElapsedTime);
                    return;
                }
                // 当前时间开机时间
                long curPhoneElapsedTime = SystemClock.elapsedRealtime();
                if (mForbidTipElapsedTime > 0) {
                    // Tip stage: clearing mForbidTipElapsedTime moves later polls on to the
                    // deadline check.
                    if (curPhoneElapsedTime >= mForbidTipElapsedTime)
                    {
                        LogUtils.logI(TAG, "run tip curPhoneElapsedTime >= mForbidStartElapsedTime");
                        // If the deadline has also passed by this poll, one notice with rest time
                        // 0 is sent instead of the tip.
                        if (curPhoneElapsedTime < mForbidStartElapsedTime) {
                            mForbidTipElapsedTime = 0;
                            // The tip reports the lead, for example 900, as the remaining seconds,
                            // not the exact time left.
                            mRestTime = mTipTime;
                            notifyRestTimeToUI(2);
                        }else{
                            mForbidTipElapsedTime = 0;
                            mForbidStartElapsedTime = 0;
                            mRestTime = 0;
                            notifyRestTimeToUI(2);
                        }
                    }

                }else if (curPhoneElapsedTime >= mForbidStartElapsedTime){
                    // Zeroing the deadline keeps later polls from notifying again.
                    mForbidStartElapsedTime = 0;
                    mRestTime = 0;
                    notifyRestTimeToUI(2);
                }
            }
        },10*1000,10*1000);
    }


    /**
     * 开始防沉迷倒计时
     * @param restTime
     */
    private void startCountdown(int restTime, int restTimeType){
        if (!isControlMinorLogin){
            return;
        }

        mRestTime = restTime;
        mRestTimeType = restTimeType;

        mTipTime = startTipTime*60;
        int it = intervalTipeTime*60;
        LogUtils.logI(TAG, "startMinorOnlineTimer mTipTime:"+mTipTime+", mRestTime:"+mRestTime+", it:"+it);

        // 计算首次提示时间点
        while (mTipTime>0 && mRestTime < mTipTime){
            LogUtils.logI(TAG, "startCountdown while init mTipTime:"+mTipTime+", mRestTime:"+mRestTime);
            mTipTime -= it;
        }
        countdown(mRestTime-mTipTime);
    }

    private void countdown(int second){
        if (null == mTimer)
        {
            mTimer = new Timer(MinorRegulateTimerName);
        }

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdownTask();
            }
        },second * 1000);
    }

    private void countdownTask(){
        if (mTipTime <=0){
            mRestTime = 0;
        }else {
            // 刷新mRestTime，等同于剩余到点的时间
            mRestTime = mTipTime;
            int it = intervalTipeTime*60;
            mTipTime -= it;
            // 继续定时
            countdown(it);
        }
        notifyRestTimeToUI(2);
    }

    private int getCurrentUserAccountType(){
        return JSONUtils.getInt(JJCoreManager.getInstance(mContext).getCurrentUserInfo(), "LoginType", 0);
    }

    /********* 游客可设置实名防沉迷逻辑处理    start    ********/
    /** 开启游客的提示实名定时器 */
    private void startGuestRealIDTimer(){
        // An existing Timer is reused; the task below cancels and clears it after firing.
        if (null == mTrialRealIDTimer){
            mTrialRealIDTimer = new Timer(GuideTimerName);
        }

        LogUtils.logI(TAG,"startTrialRealIDTimer");
        // One-shot: after mRestTimeTipTrialSetRealID seconds it posts the guest notice, then
        // cancels its own Timer.
        mTrialRealIDTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 发送游客提示实名ID
                notifyRestTimeToUI(1);
                // 停止timer
                stopGuestRealIDTimer();
            }
        },mRestTimeTipTrialSetRealID*1000);
    }
    /** 关闭游客的提示实名定时器 */
    private void stopGuestRealIDTimer(){
        if (null != mTrialRealIDTimer){
            LogUtils.logI(TAG,"stopTrialRealIDTimer");
            // Cancelling also drops a reminder that has not fired yet, and the wait time is
            // cleared.
            mTrialRealIDTimer.cancel();
            mTrialRealIDTimer = null;
            mRestTimeTipTrialSetRealID = 0;
        }
    }

    /********* 游客可设置实名防沉迷逻辑处理    end    ********/

    /**
     * 判断当前小时数是否在禁玩时间范围内，[btime,etime)
     * 开始时间大于结束时间时，禁玩时间段跨天
     */
    private boolean isCurfewTime(int currDayHour,int btime_hour ,int etime_hour){

        boolean bCheck = false;
        // Hours form a half-open range. With btime 22 and etime 8, hours 23 and 7 are inside while
        // 8 and 10 are not; equal hours mean no curfew.
        if (btime_hour > etime_hour)
        {
            bCheck = !(currDayHour < btime_hour && currDayHour >= etime_hour);
        }
        else if (btime_hour < etime_hour) {
            bCheck = currDayHour >= btime_hour && currDayHour < etime_hour;
        }

        return bCheck;
    }

    private void notifyRestTimeToUI(final int type){
        // Runs one second later on the main thread, and mRestTime and mRestTimeType are read when
        // it runs, not when it is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (type){
                    case 1:{
                        LogUtils.logI(TAG,"notifyRestTimeToUI GuideTrialSetRealIDTip");
                        JJRouterManager.handleMessage(162, 0,"");
                        break;
                    }
                    case 2:{
                        LogUtils.logI(TAG,"notifyRestTimeToUI MinorOnlineTimeTip");
                        if(0 ==  mRestTime){
                            LogUtils.logI(TAG,"notifyRestTimeToUI 0 == mRestTime uploadOnlineTimeOutEvt");
                            // The timeout is uploaded with the current type before
                            // stopCountdownTimer below resets the type to 1.
                            JJCoreManager.getInstance(mContext).uploadOnlineTimeOutEvt(mRestTimeType, 0);
                        }
                        // 防沉迷剩余时间和防沉迷类型
                        String restTime = JSONUtils.createJSONString(
                                new StringPair(RestTimeKey, String.valueOf(mRestTime)),
                                new StringPair(RestTimeTypeKey, String.valueOf(mRestTimeType)));
                        // The payload is built from the two rest-time keys and their current
                        // values as strings.
                        JJRouterManager.handleMessage(161, 0, restTime);
                        if(0 ==  mRestTime)
                        {
                            LogUtils.logI(TAG,"notifyRestTimeToUI 0 == mRestTime stopCountdownTimer");
                            // 防沉迷时间结束了就停止相关逻辑
                            stopCountdownTimer();
                        }
                        break;
                    }
                    default:{
                        LogUtils.logI(TAG,"notifyRestTimeToUI type:"+type);
                        break;
                    }
                }
            }
        }, 1000);
    }

}
