/*
 * Shares a webpage or a single local image to Douyin contacts through the Douyin extension SDK,
 * keeping its state on one lazily created shared instance. init must succeed before share does
 * anything. share then validates the message, checks that Douyin or its lite app is installed,
 * builds a ShareToContact request and hands it to JJDYExtManager. The later result comes back
 * through dealDYShareResult, which turns the extension's code into this SDK's code and passes it
 * to the callback stored by the most recent share call.
 */
package cn.jj.share.bytedance;

import android.content.Context;
import android.text.TextUtils;

import cn.jj.douyinext.JJDYExtManager;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.ShareUtils;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareWebpageObject;
import cn.jj.weixinext.IWXExtCallback;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;

import java.util.ArrayList;
import java.util.List;

public class JJShareDouYinManager {
	//模块名称
	public static final String TAG="JJShareDouYinManager";
	//单实例
	public static JJShareDouYinManager instance;
	//android application上下文
	public Context ctx;
	//是否调用了初始化接口
	public boolean isInit=false;
	//分享回调
	public ITKShareCallback shareCallback=null;
	//得到当前类单实例函数
	public static JJShareDouYinManager getInstance(){
		// Created on the first call; later calls return the same object, so the context, init flag
		// and callback are shared by every caller.
		if(null==instance){
			instance=new JJShareDouYinManager();
		}
		return instance;
	}

	/**
	 * 初始化函数
	 * @param context  	必须是Context类，而且不能为空
	 * @param appid		设置抖音的appid，此参数不能为空
	 * @return			返回是否初始化成功
	 */
	public boolean init(Context context,String appid){
		//如果已经初始化了 那么直接返回true,避免重复初始化
		if(true==isInit){
			// A repeat call ignores its new context and appid; the values from the first
			// successful init stay in effect.
			return true;
		}		

		//非法参数直接返回false
		if( null==context
				||StringUtils.isEmptyString(appid)
				){
			// Nothing is changed on failure, so init can be called again.
			return false;
		}
		//调用抖音扩展SDK的初始化函数
		if(!JJDYExtManager.getInstance().init(context,appid)){return false;}
		//应用公共参数
		ctx=context;	
		// Set only after the extension SDK's init succeeds; if that fails, share keeps returning
		// 1.
		isInit=true;
		return true;
	}

	/**
	 * 进行分享
	 * @param msgObj	TKShareMessageObject类对象，此参数不能为空
	 * @param callback	ITKShareCallback接口的对象，此参数不能为空
	 * @return			return 错误码
	 */
	public int share(TKShareMessageObject msgObj,ITKShareCallback callback){
		//如果没有调用初始化函数则返回
		if(false==isInit){
			// Synchronous codes: 0 request handed off, 1 not initialized or rejected by the
			// extension, 5 bad input, 8 neither Douyin app installed.
			LogUtils.logE(TAG, "share --- it is not init!");
			return 1;
		}		
		//非法参数直接返回错误码
		if(null==msgObj
				||null==callback
				){
			LogUtils.logE(TAG, "share --- msgObject || callback is null!");
			return 5;
		}
		//如果抖音和抖音极速版都没有安装返回失败
		if( (!PackageUtils.isPackageInstalled(ctx,"com.ss.android.ugc.aweme"))
			&& (!PackageUtils.isPackageInstalled(ctx,"com.ss.android.ugc.aweme.lite"))
			){
			LogUtils.logE(TAG, "share --- douyin and lite is not install!");			
			return 8;
		}	
		//设置回调接口
		shareCallback=callback;
		//检测分享数据的合法性
		LogUtils.logI(TAG, "share --- msgObject \n"+msgObj.toString());

		// The callback is already stored at this point, so a message rejected here still replaces
		// the callback from an earlier share.
		if(false==checkTKShareMessageObject(msgObj)){
			return 5;
		}
		//根据抖音分享数据对象
		ShareToContact.Request request=genDouYinShareRequest(msgObj);
		if(null==request){
			LogUtils.logE(TAG, "share --- msgObject is error!");
			return 5;	
		}
		//调用抖音扩展SDK的分享接口进行分享
		int ret=JJDYExtManager.getInstance().shareToDY(request,new IWXExtCallback() {
			@Override
			public void onWeiXinResult(int code, String errStr) {
				// The extension uses the shared WeChat callback interface; its code is translated
				// before it reaches the caller.
				dealDYShareResult(code,errStr);
			}
		});
		LogUtils.logI(TAG, "share --- shareToDY return ret:"+ret);
		//判断是分享是否成功 成功返回0 其余失败
		if(ret==0){
			// 0 only means the extension accepted the request; whether the share succeeded is
			// reported later through the callback.
			return 0;
		}else{
			return 1;
		}
	}
	//根据抖音分享数据对象
	private ShareToContact.Request genDouYinShareRequest(TKShareMessageObject msgObj){
		//非法情况逻辑错误
		if(null==msgObj){
			//msgObj是空错误
			LogUtils.logE(TAG, "genDouYinShareRequest --- msgObj is empty!");
			return null;
		}

		if(msgObj instanceof TKShareWebpageObject){
			//网页分享情况
			TKShareWebpageObject wpObj=(TKShareWebpageObject)msgObj;
			ContactHtmlObject htmlObject = new ContactHtmlObject();
			// The webpage URL, title and description map directly onto the contact HTML object.
			htmlObject.setHtml(wpObj.webpageUrl);
			htmlObject.setTitle(wpObj.title);
			htmlObject.setDiscription(wpObj.descr);

			// The thumbnail is set only when it is a non-empty String; otherwise the request goes
			// without one.
			if (null != wpObj.thumb && (wpObj.thumb instanceof String)) {
				String url = (String)wpObj.thumb;
				if (!TextUtils.isEmpty(url))
					htmlObject.setThumbUrl(url);
			}
			//创建抖音分享请求的数据对象
			ShareToContact.Request req = new ShareToContact.Request();
			//设置分等媒体文件Html对象
			req.htmlObject = htmlObject;
			return req;
		}else if(msgObj instanceof TKShareImageObject){
			//图片分享情况
			TKShareImageObject imgObj=(TKShareImageObject)msgObj;
			//创建图片列表并获取图片
			ArrayList<String> imagePathList = new ArrayList<String>();
			// Turns the local image path into a shareable URI, passing both Douyin package names.
			String url = ShareUtils.genShareFileUri(ctx,imgObj.image,douYinPackageNames());
			imagePathList.add(url);
			//创建图片对象
			ImageObject imgObj2 = new ImageObject();
			// The list always holds exactly one image, so each share sends a single picture.
			imgObj2.mImagePaths = imagePathList;
			//根据图片对象，创建多媒体对象
			MediaContent mediaContent = new MediaContent();
			mediaContent.mMediaObject = imgObj2;
			//创建抖音分享请求数据对象
			ShareToContact.Request req = new ShareToContact.Request();
			req.mMediaContent = mediaContent;

			return req;    		
		}else{
			LogUtils.logE(TAG, "genDouYinShareRequest --- msgObj.shareObject is unsupport!");
			return null;    		
		}
	}
	//处理抖音分享结果
	private void dealDYShareResult(int baseResp,String errStr){
		//如果回调接口是常则返回
		if(null==shareCallback){
			// Without a stored callback, the result is logged and dropped.
			LogUtils.logE(TAG, "dealDYShareResult --- shareCallback is null!");
			return;
		}
		//打印日志
		LogUtils.logI(TAG, "dealDYShareResult --- code:"+baseResp+", result:"+errStr);
		//抖音分享结果转换为JJSDK分享返回状态码
		int ret;
		// Maps extension codes to this SDK's codes, for example 1 becomes 2, 2 becomes 1 and 5
		// becomes 4; an unknown code such as 9 is passed on unchanged as 9.
		switch (baseResp) {
		case 0://成功
			ret = 0;//分享成功
			break;
		case 1:
			ret = 2;
			break;
		case 2:
			ret = 1;
			break;
		case 3:
			ret = 5;
			break;
		case 4:
			ret = 6;
			break;
		case 5:
			ret = 4;
			break;
		case 6:
			ret = 3;
			break;
		case 7:
			ret = 7;
			break;
		default:
			LogUtils.logE(TAG, "dealDYShareResult --- code:"+baseResp+", errStr:"+errStr);
			ret=baseResp;//未识别的情况原样返回原抖音返回码
			break;
		}
		//打印日志
		if(ret!=0){
			LogUtils.logE(TAG, "dealDYShareResult share failed-- code:"+baseResp+", errStr:"+(null==errStr?"":errStr));
		}
		//调用回调函数回调
		shareCallback.onShareResult(ret);
	}

	/**
	 * 检测抖音分享对象的合法性
	 * @param msgObj	抖音要分享的对象，此参数不能为空
	 * @return			返回是否合法
	 */
	private boolean checkTKShareMessageObject(TKShareMessageObject msgObj){
		//非法参数直接返回false
		if(msgObj instanceof TKShareWebpageObject){
			//此参数为网页分享参数
			TKShareWebpageObject wpObj=(TKShareWebpageObject) msgObj;
			//检测网页分享参数必须很好
			if(StringUtils.isEmptyString(wpObj.webpageUrl)
					||StringUtils.isEmptyString(wpObj.title)
					||StringUtils.isEmptyString(wpObj.descr)
					){
				// A webpage share needs a non-empty URL, title and description.
				LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareWebpageObject webpageUrl 、 title or descr is empty!");
				return false;
			}
			//检测缩略图是否合法
			if(null!=wpObj.thumb){
				// The thumbnail is optional, but when present it must be a String that
				// ShareUtils.isUrl accepts.
				if(!(wpObj.thumb instanceof String)){
					LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareWebpageObject thumb is not String!");
					return false;
				}else{
					//缩略图为字符串格式 检测是否是有效URL
					if(!ShareUtils.isUrl(wpObj.thumb.toString())){
						LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareWebpageObject thumb is not url!");
						return false;
					}
				}
			}
		}else if(msgObj instanceof TKShareImageObject){
			//此参数为图片分享参数
			TKShareImageObject imgObj=(TKShareImageObject) msgObj;
			//检测图片路径不能为空
			if(StringUtils.isEmptyString(imgObj.image)){
				LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareImageObject image is empty!");
				return false;
			}else{
				// The image path must exist, as judged by ShareUtils.isFileExist using the stored
				// context.
				if(!ShareUtils.isFileExist(ctx, imgObj.image)){
					LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareImageObject image file is not exist!");
					return false;
				}
			}
		}else{
			//参数不识别
			LogUtils.logE(TAG, "checkTKShareMessageObject --- msgObj is not support!");
			// Any other message subclass is refused; these are the same two types
			// genDouYinShareRequest can build.
			return false;
		}
		//检测完毕没有任何问题则检测通过
		return true;
	}
	//抖音应用对应的应用包名
	private List<String> douYinPackageNames() {
		// These are the same two packages share checks for installation; a new list is built on
		// each call.
		List<String> list = new ArrayList<String>();
		list.add("com.ss.android.ugc.aweme");
		list.add("com.ss.android.ugc.aweme.lite");
		return list;
	}
}
