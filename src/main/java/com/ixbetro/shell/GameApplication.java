/*
 * Loads Config and installs the login delegate once per process, before any activity starts.
 */
package com.ixbetro.shell;

import android.app.Application;

import com.selritra.api.SelritraAPI;

public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Config.instance().load(this);
		SelritraAPI.setLoginDelegate(new LoginDelegate());
	}
}
