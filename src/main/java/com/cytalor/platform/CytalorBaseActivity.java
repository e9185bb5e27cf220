/*
 * Abstract activity base that requires subclasses to show and hide a loading indicator.
 */
package com.cytalor.platform;

import android.app.Activity;

/**
 * 平台界面的基类
 */
public abstract class CytalorBaseActivity extends Activity {

	public abstract void showLoading();

	public abstract void dismissLoading();
}
