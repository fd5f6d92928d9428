/*
 * Runs one location request at a time: getCoordinateInfo checks that no request is pending, that
 * location is switched on, that a provider exists and that a permission is granted. It then
 * registers a listener and starts a timeout Timer. Whichever comes first, the first fix or the
 * timer, calls sendLocationResult, which removes the timer, listener and manager under the class
 * lock and then hands the location, or null on timeout, to the saved callback. All of this state
 * is static, so it is shared across the process. getLastKnowLocation and isLocationEnable are
 * separate synchronous queries that never touch it.
 */
package cn.jj.sdkcomtools.utils;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jj.sdkcomtools.utils.permission.PermissionUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationUtils {
    /**
     * onResult receives either a real fix or null when the timeout expired first.
     */
    public interface LocationCallback {
        public void onResult(Location location);
    }
    
    // 地理位置管理器
    static public LocationManager mLocationManager;
    // 位置信息通知处理器
    static public LocationListener mLocationListener;
    // 定时器
    static public Timer mTimer;
    // 是否正在请求地理位置信息
    static public boolean isRequestingLocation = false;
    // 保存获取地理位置信息的回调接口
    static public LocationCallback mCallback;
    
    /**
     * 获取地理位置信息
     *
     * @param      context           上下文
     * @param      callback          获取地理位置信息的回调接口
     * @param      timeOut           获取结果等待时间(ms)
     * @return 
     *             0  请求正常发出
     *             -1 正在请求地理位置信息
     *             1  无可用地理位置服务提供者
     *             2  没有定位权限
     */
    static synchronized public int getCoordinateInfo(Context context, LocationCallback callback, long timeOut) {
        // 正在请求
        if (isRequestingLocation) {
            // The method and the block in sendLocationResult both lock LocationUtils.class, so
            // this check and the flag set below cannot interleave with a request finishing.
            return -1;
        }
        
        // 是否打开系统定位设置
        if (!isLocationEnable(context)) {
            // Location switched off and having no usable provider both return 1, so callers cannot
            // tell them apart.
            return 1;
        }
        
        Criteria criteria;
        String bestProvider;
        
        // Kept in a static field so sendLocationResult can later unregister the listener from the
        // same manager.
        mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        
        // 为获取地理位置信息时设置查询条件
        criteria = new Criteria();
        // 精度
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // 是否需要海拔
        criteria.setAltitudeRequired(false);
        // 是否需要方位
        criteria.setBearingRequired(false);
        //是否允许付费
        criteria.setCostAllowed(true);
        // 电量要求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        
        // 通常filter criteria中的一个或多个条件与实际的provider也许能实现的条件不会精确匹配
        // 这种情况下，只会考虑最能满足criteria中的条件的provider
        // 如果多个provider都能满足，那么Android会选择首选项
        // 如果实在没有合适的provider，那么将会返回null
        bestProvider = mLocationManager.getBestProvider(criteria, true);
        // 没有合适的provider
        if (TextUtils.isEmpty(bestProvider)) {
            // With enabledOnly true, getBestProvider returns null when no enabled provider is
            // available. Because this runs before the permission check, a missing permission with
            // no provider returns 1, not 2.
            return 1;
        }
        
        // 检测是否有获取地理位置的权限
        if (PermissionUtils.checkHasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
               || PermissionUtils.checkHasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // 设置正在请求
            isRequestingLocation = true;
            
            // 保存获取地理位置信息的回调接口
            mCallback = callback;
            
            // 初始化位置信息通知处理器
            initLocationListener();
            
            // A minimum time of 1 ms and distance 0 let the very first fix end the request. If
            // registration throws, for example with a SecurityException, the flag, callback and
            // listener are reset so later calls are not stuck at -1. The exception is then
            // rethrown, and no timer has been started yet.
            try {
                // 注册位置信息监听器
                mLocationManager.requestLocationUpdates(bestProvider, 1, 0, mLocationListener);
            } catch (RuntimeException e) {
                isRequestingLocation = false;
                mCallback = null;
                mLocationListener = null;
                throw e;
            }
            
            // 开启倒计时，超时直接返回
            initTimer(timeOut);
            
        } else {
            // Returns without setting the flag or any static state, so a new call may be made once
            // permission is granted.
            return 2;
        }
        
        // 0 only means the request is pending; the result always comes later through the callback.
        return 0;
    }
    
    /**
     * 从历史记录中获取最近地理位置信息
     *
     * @param      context  上下文
     * @return     地理位置信息
     */
    static public Location getLastKnowLocation(Context context) {
        Location location = null;
        // Uses its own manager and never reads or changes the static request state, so it works
        // while a request is pending.
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        
        // 拿到所管理的所有provider
        List<String> providers = locationManager.getAllProviders();
        // 如果没有位置提供者，则返回
        if ((null == providers) || (providers.isEmpty())) {
            // Returns null both when there is no provider and, below, when neither location
            // permission is granted.
            return location;
        }
        
        // 判断是否有获取地理位置信息的权限
        if (!PermissionUtils.checkHasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                && !PermissionUtils.checkHasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return location;
        }
        
        // 逐个获取位置
        for (int i=0, size=providers.size(); i<size; ++i) {
            // 获取最近精度最高的位置
            location = locationManager.getLastKnownLocation(providers.get(i));
            
            // Takes the first non-null cached fix in the order getAllProviders lists them;
            // accuracy and age are not compared.
            if (null != location) {
                break;
            }
        }
        
        return location;
    }
    
    /**
     * 判断是否打开了系统定位设置
     *
     * @param  context 上下文
     * @return true  打开了系统定位设置
     *         false 没有打开系统定位设置
     */
    static public boolean isLocationEnable(Context context) {
        boolean ret = false;
        
        // From API 19 the LOCATION_MODE setting is read. Older releases fall back to the list of
        // allowed providers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4以上使用
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                
                // Settings.Secure.LOCATION_MODE_OFF: 关闭了定位设置
                // 其他模式都认为打开了定位设置
                ret = (Settings.Secure.LOCATION_MODE_OFF != locationMode);
                
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // A missing setting is treated as location switched off.
                ret = false;
            }
        }
        else {
            //4.4以下下使用
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Before API 19, any non-empty list of allowed providers counts as switched on.
            ret = !TextUtils.isEmpty(locationProviders);
        }
        
        return ret;
    }
    
    /**
     * 初始化地理位置信息接收器
     *
     */
    static public void initLocationListener() {
        // A new listener is built for every request. Provider enable, disable and status events
        // are ignored, so if a provider turns off the request waits for the timer.
        mLocationListener = new LocationListener() {

            public void onLocationChanged(Location location) {
                // 已经获取到地理位置信息
                // 发送获取到的地理位置信息给回调接口
                // 因为使用的是通知模式，所以获取到的地理位置信息只能通过
                // 回调接口返回
                // 直接返回地理位置信息，不需要解析和处理，有由请求者
                // 自行进行解析和处理
                // 设置地理位置信息回调通知
                if (null != location) {
                    // A null location is ignored here, so only the timer can end a request with
                    // null.
                    sendLocationResult(location);
                }
            }

            public void onProviderDisabled(String provider) {

            }

            public void onProviderEnabled(String provider) {

            }

            public void onStatusChanged(String provider, int status, Bundle extras) {

            }
        };
    }
    
    /**
     * 处理获取地理位置信息的回调结果
     *
     */
    static public void sendLocationResult(Location location) {
        LocationCallback callback;
        // The same lock as getCoordinateInfo: teardown is atomic, but the callback runs after the
        // lock is released. By then the flag is already cleared, so the callback may start a new
        // request.
        synchronized (LocationUtils.class) {
            // 表示请求结束
            isRequestingLocation = false;
        
            // 结束定时器
            if (null != mTimer) {
                // When the timer thread itself calls in through its task, cancel just stops the
                // Timer from running any further tasks.
                mTimer.cancel();
                mTimer = null;
            }
        
            callback = mCallback;
            mCallback = null;
        
            // 取消位置信息监听器
            if (null != mLocationManager) {
                // This must run before mLocationListener is cleared below, because removeUpdates
                // needs the same listener instance that was registered.
                mLocationManager.removeUpdates(mLocationListener);
                mLocationManager = null;
            }
        
            // 释放引用
            if (null != mLocationListener) {
                mLocationListener = null;
            }
        }
        
        // 通知外部请求结果
        if (null != callback) {
            // The callback runs on the thread that delivered the result: the listener's thread for
            // a fix, or the Timer thread with null on timeout. It is cleared before it is called,
            // so a later call does not notify it again.
            callback.onResult(location);
        }
    }
    
    /**
     * 初始化超时定时器
     *
     */
    static public void initTimer(long timeOut) {
        TimerTask task;
        
        // Timeouts under 200 ms are raised to 200, so values such as 0 or -5 both wait 200 ms.
        if (timeOut < 200) {
            timeOut = 200;
        }
        
        // Each request creates its own Timer thread; sendLocationResult cancels it, whether a fix
        // arrived or the timeout fired.
        mTimer = new Timer();
        
        task = new TimerTask() {
            public void run() {
                // 超时处理
                sendLocationResult(null);
            }
        };
        
        // One-shot: the task runs once after timeOut ms unless the timer is cancelled first.
        mTimer.schedule(task, timeOut);
    }
}
