package cn.jj.router.impl;

import cn.jj.router.IGeneralCallback;

/**
 * 路由回调及其是否在收到一条消息后自动移除.
 */
public class JJGeneralCallbackInfo {
	private final IGeneralCallback cb;
	private final boolean autoRemove;

	public JJGeneralCallbackInfo(IGeneralCallback cb, boolean autoRemove) {
		this.cb = cb;
		this.autoRemove = autoRemove;
	}

	public IGeneralCallback getCb() {
		return cb;
	}

	public boolean isAutoRemove() {
		return autoRemove;
	}
}
