/*
 * Only holds the callback interface for reload and completion events.
 */
package com.cytalor.platform.view;

public class PullToRefreshWebView {

	public interface ReLoadListener {
		void relod();

		void complete();
	}
}
