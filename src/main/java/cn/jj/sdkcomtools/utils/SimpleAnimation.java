/*
 * Plays a frame-by-frame animation on an ImageView by posting one Runnable to a Handler. Each run
 * decodes the next raw resource from a list of (resource id, delay ms) pairs, shows it, recycles
 * the previous bitmap and reposts itself after that frame's delay. index, currentFrame and
 * prevFrame hold the playback state. stop cancels the pending post, and start resumes from the
 * current index. Because index is never reset, calling start after the end fires onAnimationFinish
 * at once.
 */
package cn.jj.sdkcomtools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import cn.jj.sdkcomtools.utils.Container.Pair;
import cn.jj.sdkcomtools.utils.Interface.SimpleAnimationCallback;

import java.io.InputStream;
import java.util.List;

/**
 * 简单的逐帧动画类
 * 
 *
 */
public class SimpleAnimation {
	public Context baseCtx;

	/**
	 * Key is a raw resource id; value is how many milliseconds to wait before the next frame.
	 */
	public List<Pair<Integer, Integer>> animList;
	
	public ImageView ivHost;
	
	public SimpleAnimationCallback animCallback;

	public Handler handler;
	
	public int index;
	
	public int totalFrames;
	
	public Bitmap currentFrame;
	
	public Bitmap prevFrame;

	public static Bitmap createBitmapFromBytes(byte[] bytes) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
	}
	
	public static byte[] readResourceToBytes(Context context, int resourceId) {
		InputStream is = null;
		byte bytes[] = null;

		try {
			is = context.getResources().openRawResource(resourceId);
			// Any exception leaves bytes null, which the runnable treats as a skipped frame, so
			// the old image stays shown.
			bytes = new byte[is.available()];
			is.read(bytes);
		} catch (final Exception ex) {
			bytes = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (final Exception ex) {
				}
			}
		}
		return bytes;
	}
	
	public SimpleAnimation(Context baseCtx, Handler handler, ImageView ivHost,
			List<Pair<Integer, Integer>> animList,
			SimpleAnimationCallback callback) {
		this.baseCtx = baseCtx;
		this.handler = handler;
		this.ivHost = ivHost;
		this.animList = animList;
		this.animCallback = callback;
		this.index = 0;
		// Fixed when the object is built, so items added to animList later are not played.
		this.totalFrames = animList.size();
		this.currentFrame = null;
		this.prevFrame = null;
	}
	
	public void start() {
		handler.post(animRunnable);
	}
	
	public void stop() {
		handler.removeCallbacks(animRunnable);
	}
	
	public Runnable animRunnable = new Runnable() {
		public void run() {
			if (index < totalFrames) {
				Pair<Integer, Integer> currPair = animList.get(index);
				int rid = currPair.getKey();
				int ftime = currPair.getValue();
				// Advanced before decoding, so a frame that fails to decode is skipped, not
				// retried.
				++index;
				
				byte[] frameBytes = SimpleAnimation.readResourceToBytes(baseCtx, rid);
				if (frameBytes != null) {
					/* 解图 */
					prevFrame = currentFrame;
					currentFrame = SimpleAnimation.createBitmapFromBytes(frameBytes);
					if (currentFrame != null) {
						ivHost.setImageBitmap(currentFrame);
						
						/* 回收上一帧图片 */
						if (prevFrame != null) {
							prevFrame.recycle();
							prevFrame = null;
						}
					}
				}
				
				// The delay applies even when this frame failed to decode.
				handler.postDelayed(animRunnable, ftime);
			} else {
				if (animCallback != null) {
					/* 触发动画播放完成 */
					animCallback.onAnimationFinish();
				}
			}
		}
	};	
}
