/*
 * Routes responses to callbacks registered by integer type and forwards unclaimed types to one
 * global callback on the main thread. It also fans module notifications out to named listeners.
 * sharedInstance gives a lazily created singleton. Callers register with addCallback before
 * handleMessage delivers a result for that type. Per-type lists are guarded by mux, while the
 * module maps are plain HashMaps. Named one-shot callbacks are kept separately and consumed by
 * handleModulesNotifyCallback.
 */
package cn.jj.router.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.IGlobalCallback;
import cn.jj.router.IModuleCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class JJRouterManagerImpl {
	public final static String TAG = "JR.JJRouterManagerImpl";
	public IGlobalCallback mGlobalCallback = null;
	/**
	 * Per-type callback queues; handleMessage serves the head of the list.
	 */
	public ConcurrentHashMap<Integer, List<JJGeneralCallbackInfo>> mGeneralMultiCBs = null;
	public Handler mMainHandler = null;
	public Object mux;
	public HashMap<String, IModuleCallback> mModulesNotify;
	public HashMap<String, IGeneralCallback> mModulesNotifyCallbackMap;

	public JJRouterManagerImpl() {
		Log.i(TAG, "JJRouterManagerImpl version is 1.1");
		mGlobalCallback = null;
		mGeneralMultiCBs = new ConcurrentHashMap<Integer, List<JJGeneralCallbackInfo>>();
		mModulesNotify = new HashMap<String, IModuleCallback>();
		mModulesNotifyCallbackMap = new HashMap<String, IGeneralCallback>();
		// Messages posted here run mHandlerCallback on the main looper, which is where the global
		// callback is invoked.
		mMainHandler = new Handler(Looper.getMainLooper(), mHandlerCallback);
		this.mux = new Object();
	}

	public static JJRouterManagerImpl instance = null;

	public static synchronized JJRouterManagerImpl sharedInstance() {
		if (null == instance) {
			instance = new JJRouterManagerImpl();
		}

		return instance;
	}

	public void registerModule(String key, IModuleCallback cb) {
		if (null == mModulesNotify) {
			mModulesNotify = new HashMap<String, IModuleCallback>();
		}

		mModulesNotify.put(key, cb);
	}

	public void unregisterModule(String key) {
		if (null != mModulesNotify && !mModulesNotify.isEmpty()) {
			mModulesNotify.remove(key);
		}
	}

	public boolean sendModulesNotify(int type, int subType, String msg) {
		boolean ret = false;
		if (null != mModulesNotify && !mModulesNotify.isEmpty()) {
			IModuleCallback val = null;

			Collection<IModuleCallback> allVals = mModulesNotify.values();
			Iterator<IModuleCallback> iterator = allVals.iterator();
			while (iterator.hasNext()) {
				val = iterator.next();
				// Calls every registered module even after one has claimed the notification.
				// Returns true if at least one onNotify returned true.
				if (null != val && val.onNotify(type, subType, msg)) {
					ret = true;
				}
			}
		}

		return ret;
	}

	public void addCallback(int type, IGeneralCallback cb, boolean autoRemove) {
		Log.i(TAG, "addCallback type:" + type + ", auto remove:" + autoRemove);
		if (null == cb) {
			Log.e(TAG, "addCallback: cb is null!");
			Log.i(TAG, "addCallback end type:" + type);
			return;
		}

		JJGeneralCallbackInfo info = new JJGeneralCallbackInfo(cb, autoRemove);
		// A persistent callback replaces the whole list for its type, dropping any queued one-shot
		// entries.
		if (!autoRemove) {
			List<JJGeneralCallbackInfo> val = Collections
					.synchronizedList(new ArrayList<JJGeneralCallbackInfo>());
			val.add(info);
			mGeneralMultiCBs.put(type, val);
		} else {
			// One-shot callbacks queue in order under mux. For example, adding A then B for type 5
			// makes the next two handleMessage(5, ...) calls go to A, then B.
			synchronized (mux) {
				try {
					List<JJGeneralCallbackInfo> val = mGeneralMultiCBs
							.get(type);
					if (null == val) {
						List<JJGeneralCallbackInfo> tmpCB = Collections
								.synchronizedList(new ArrayList<JJGeneralCallbackInfo>());
						tmpCB.add(info);
						mGeneralMultiCBs.put(type, tmpCB);
					} else {
						val.add(info);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		Log.i(TAG, "addCallback end type:" + type);
	}
	
	public synchronized void addModulesNotifyCallback(String modulesName ,IGeneralCallback cb) {
		if (TextUtils.isEmpty(modulesName) || null == cb) {
			return;
		}
		mModulesNotifyCallbackMap.put(modulesName, cb);
	}

	public void removeCallback(int type) {
		Log.i(TAG, "removeCallback type:" + type);
		mGeneralMultiCBs.remove(type);
		Log.i(TAG, "removeCallback end type:" + type);
	}

	public void setGlobalCallback(IGlobalCallback cb) {
		if (null == cb) {
			Log.e(TAG, "setGlobalCallback: cb is null!");
			return;
		}

		this.mGlobalCallback = cb;
	}

	public void handleMessage(int type, int code, String data) {
		JJGeneralCallbackInfo info = null;
		List<JJGeneralCallbackInfo> val = null;
		synchronized (mux) {
			try {
				val = mGeneralMultiCBs.get(type);
				// With no callback for this type, post what=1 with arg1=type, arg2=code and
				// obj=data to the main handler for the global callback.
				if (null == val || val.isEmpty()) {
					if (null != mGlobalCallback) {
						mMainHandler.sendMessage(mMainHandler.obtainMessage(
								1, type,
								code, data));
					} else {
						Log.e(TAG,
								"handleMessage: global callback is null! type is "
										+ String.valueOf(type));
					}

					return;
				} else {
					// 取列表中的第一个回调
					info = val.get(0);
				}

				if (null != info && null != info.getCb()) {
					// One-shot entries are popped, and the type is removed once its list empties.
					// A persistent entry stays and receives every message of its type.
					if (info.isAutoRemove()) {
						val.remove(0);
						if (val.isEmpty()) {
							mGeneralMultiCBs.remove(type);
						}
					}
				} else {
					Log.e(TAG,
							"handleMessage: general callback is null! type is "
									+ String.valueOf(type) + ", cbList size:"
									+ val.size());
					// An entry without a callback is discarded and the message is dropped. It is
					// not passed to the next entry or to the global callback.
					val.remove(0);
					if (val.isEmpty()) {
						mGeneralMultiCBs.remove(type);
					}

					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// The callback runs outside the lock on the calling thread, so a slow callback does not
		// hold mux while other threads register or deliver.
		if (null != info && null != info.getCb()) {
			info.getCb().onMsgResp(code, data);
		}

	}

	public synchronized void handleModulesNotifyCallback(String modulesName, int code, String data) {
		if (TextUtils.isEmpty(modulesName)) {
			return;
		}

		// Removing the entry makes each named callback fire at most once; a second call for the
		// same name finds nothing.
		IGeneralCallback callback = mModulesNotifyCallbackMap.remove(modulesName);
		if (null != callback) {
			callback.onMsgResp(code, data);
		}
	}

	public Handler.Callback mHandlerCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean ret = false;
			switch (msg.what) {
				case 1:
					ret = true;
					if (null != mGlobalCallback) {
						mGlobalCallback
								.onMsgResp(msg.arg1, msg.arg2, String.valueOf(msg.obj == null ? "" : msg.obj));
					} else {
						Log.e(TAG, "mHandlerCallback: global callback is null! type is "
								+ msg.arg1);
					}

					break;
				default:
					break;
			}

			return ret;
		}
	};
}
