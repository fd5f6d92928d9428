/*
 * Click listener that finishes the held web page activity, closing that screen when the attached
 * view is tapped.
 */
package cn.jj.terms.ui;

import android.view.View;

import cn.jj.jjtermspopupsdk.core.ui.WebPageActivity;

public class WebPageCloseListener implements android.view.View.OnClickListener 
{
	public final WebPageActivity activity;

	public WebPageCloseListener(WebPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		//关闭当前页面
		activity.finish();
	}
}
