/*
 * Application entry for the game that leaves all startup work to GameApplication.
 */
package com.synodex.slg.tank;

import com.ixbetro.shell.GameApplication;

public class TankApplication extends GameApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
