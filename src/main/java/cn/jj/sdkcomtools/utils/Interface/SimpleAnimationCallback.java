package cn.jj.sdkcomtools.utils.Interface;

/**
 * 帧动画播放完成的回调
 */
public interface SimpleAnimationCallback {
	void onAnimationFinish();
}
