/*
 * Sends share configuration and share requests to a singleton manager per platform, chosen by an
 * integer platform code. setPlatform checks the code and config, fetches the matching manager's
 * instance, initialises it and keeps it in a field. shareToPlatform then uses those fields, so
 * setPlatform has to run first for every platform except 0, which is created and initialised on
 * demand. Codes 2 and 3 share one manager and pass 1 or 2 as a sub-type, and codes 4 and 5 do the
 * same. Results are plain integers, either passed through from the managers or set here.
 */
package cn.jj.share;

import android.content.Context;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.bytedance.JJShareDouYinManager;
import cn.jj.share.module.JJModuleShareFactory;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.sinawb.JJShareSinaWBManager;
import cn.jj.share.system.JJShareSystemManager;
import cn.jj.share.tencent.JJShareQQManager;
import cn.jj.share.tencent.JJShareWXManager;

public class ShareMgrImpl {
    public Context context = null; 
    
    public final static String TAG = "ShareMgrImpl";
    
    public JJShareSystemManager systemManager = null; 
    
    public JJShareSinaWBManager sinaWBManager = null;
    
    public JJShareQQManager qqManager = null;
    
    public JJShareWXManager wxManager = null;
    
    public JJShareDouYinManager dyManager = null;
    
    public JJModuleShareFactory moduleShareFactory = null;
    
    public ShareMgrImpl(Context context){
    	this.context = context;
    	this.moduleShareFactory = new JJModuleShareFactory(context);
    }
    
    /**
     * 设置指定平台的appid等配置
     * @param platform 平台类型
     * @param config  配置，一般是appid
     * @return true成功，
     */
    public boolean setPlatform(int platform, String config) {
    	// An empty config is rejected for every platform except 0, which is initialised from the
    	// context alone.
    	if (StringUtils.isEmptyString(config)  &&  0 != platform){
   			LogUtils.logE(TAG, "setPlatform---appid is empty!");
    		return false;
    	} else if (!(0 <= platform && 8 >= platform)) {
    		LogUtils.logE(TAG, "setPlatform---platformType is not support!");
    		return false;
    	}
    	
		boolean isSuccess = false;
		// For platforms 1 to 7 the return value is whatever the manager's init reports; the field
		// is assigned even when init returns false.
		switch (platform) {
	        case 0: // 系统分享
	        	this.systemManager = JJShareSystemManager.getInstance();
	            this.systemManager.init(context);
	            isSuccess = true;
	            break;
	        case 1: // 新浪微博
	        	this.sinaWBManager = JJShareSinaWBManager.getInstance();
	            isSuccess = this.sinaWBManager.init(context, config);
	            break;
	        case 2:
	        case 3: // 微信
	        	this.wxManager = JJShareWXManager.getInstance();
	        	isSuccess = this.wxManager.init(context, config);
	            break;			
	        case 4:
	        case 5: // QQ
	        	this.qqManager = JJShareQQManager.getInstance();
	        	isSuccess = this.qqManager.init(context, config);
	            break;
	            
	        case 6:
	        case 7: // 抖音
	        	this.dyManager = JJShareDouYinManager.getInstance();
	        	isSuccess = this.dyManager.init(context, config);
	            break;
	        default:
	            break;
		}
        return isSuccess;
    }
    
    /**
     * 分享给指定平台
     * @param platform 平台类型
     * @param messageObject TKShareMessageObject
     * @param callback  结果返回
     * @return 失败原因
     */
    public int shareToPlatform(int platform, TKShareMessageObject messageObject, ITKShareCallback callback) {
    	// A missing message or callback returns 5 before any platform is touched.
    	if (null == messageObject  ||  null == callback) {
    		return 5;
    	}

    	// 2 is returned whenever the chosen platform's manager has not been set up by setPlatform.
    	int shareResult = 2;
    	switch (platform) {
	        case 0:
	        	// Only the system share is created here on demand, so it works without a prior
	        	// setPlatform call.
	        	if (null == this.systemManager){
	        		this.systemManager = JJShareSystemManager.getInstance();
		            this.systemManager.init(context);
	        	}
	            shareResult = this.systemManager.share(messageObject, callback);
	            break;
	        case 1:
	        	if (null != this.sinaWBManager) {
	        		shareResult = this.sinaWBManager.share(messageObject, callback);
	        	}
	            break;
	        case 2:
	        	if (null != this.wxManager) {
	        		// Codes 2 and 3 go to the same manager and differ only in the first argument,
	        		// 1 or 2; codes 4 and 5 follow the same pattern with qqManager.
	        		shareResult = this.wxManager.share(1, messageObject, callback);
	        	}	        	
	            break;		
	        case 3: 
	        	if (null != this.wxManager) {
	        		shareResult = this.wxManager.share(2, messageObject, callback);
	        	}
	            break;
	        case 4: 
	        	if (null != this.qqManager) {
	        		shareResult = this.qqManager.share(1, messageObject, callback);
	        	}
	            break;
	        case 5: 
	        	if (null != this.qqManager) {
	        		shareResult = this.qqManager.share(2, messageObject, callback);
	        	}
	            break;
	            
	        // Only code 7 shares through dyManager; code 6 has no case here, reaches default and
	        // returns 1.
	        case 7:
	        	if (null != this.dyManager) {
	        		shareResult = this.dyManager.share(messageObject, callback);
	        	}
	        	break;
	        default:
	        	LogUtils.logE(TAG, "shareToPlatform---platformType is not support!");
	        	shareResult = 1;
	        	break;
    	}
    	
        return shareResult;
    }
}
