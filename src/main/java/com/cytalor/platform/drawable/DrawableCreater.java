/*
 * Builds a white rounded-rectangle background for dialogs.
 */
package com.cytalor.platform.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.cytalor.platform.comm.Tools;

public class DrawableCreater {

	/**
	 * 白色圆角的对话框背景
	 */
	public static GradientDrawable createDialogBackground(Context context) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.WHITE);
		// The radius is 10 dp converted to pixels, for example 20 px at density 2.
		drawable.setCornerRadius(Tools.dip2px(context, 10.0F));
		return drawable;
	}
}
