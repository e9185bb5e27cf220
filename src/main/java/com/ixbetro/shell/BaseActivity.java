/*
 * Game activity base that, on creation, registers itself as the current activity in IxbetroHelper
 * and as SelritraAPI's common delegate. Subclasses fill the account fields, and reset clears them
 * and starts login again. Toasts are posted to the main looper, so any thread may call showToast.
 * The wait dialog is built once and reused.
 */
package com.ixbetro.shell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixbetro.util.StringUtil;
import com.selritra.api.EventArgs;
import com.selritra.api.ICommonDelegate;
import com.selritra.api.SelritraAPI;

/**
 * 游戏界面的基类：保存当前帐号的 id，并作为通用代理显示提示和等待框。
 */
public class BaseActivity extends Activity implements ICommonDelegate {

	protected String uId;
	protected String serverId;
	protected String identityId;
	protected boolean isOpenWeb;
	private ProgressDialog waitView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The most recently created activity replaces the previous one here.
		IxbetroHelper.activity = this;
		SelritraAPI.setCommonDelegate(this);
	}

	/**
	 * @return the server id, 0 unless it is numeric
	 */
	public int getServerId() {
		// For example "12" gives 12 and "abc" gives 0, as judged by StringUtil.isNumber.
		return StringUtil.isNumber(serverId) ? Integer.parseInt(serverId) : 0;
	}

	public String getIdentityId() {
		return identityId;
	}

	/**
	 * 切换帐号：清除帐号信息后重新登录
	 */
	public void reset() {
		uId = null;
		serverId = null;
		identityId = null;
		SelritraAPI.getLoginHandler().onLogin(new EventArgs(null));
	}

	@Override
	public void showToast(final String msg, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, msg, duration).show();
			}
		});
	}

	@Override
	public void showWaitView() {
		if (waitView == null) {
			waitView = new ProgressDialog(this);
			// Not cancelable, so only hideWaitView closes it.
			waitView.setCancelable(false);
		}
		waitView.show();
	}

	@Override
	public void hideWaitView() {
		if (waitView != null) {
			waitView.dismiss();
		}
	}
}
