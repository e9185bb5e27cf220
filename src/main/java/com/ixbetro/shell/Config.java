/*
 * Process-wide configuration loaded from the config.properties asset, plus a per-install uuid kept
 * in preferences. load must run before any getString, and GameApplication calls it in onCreate.
 */
package com.ixbetro.shell;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbetro.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * 游戏配置，来自 assets/config.properties；uuid 每次安装生成一次。
 */
public class Config {

	private static final Config instance = new Config();

	public int QD_Code1;
	public int QD_Code2;
	public String Game_Key;
	public String uuid;

	private final Properties properties = new Properties();

	public static Config instance() {
		return instance;
	}

	public String getString(String key, String def) {
		return properties.getProperty(key, def);
	}

	public void load(Context context) {
		try {
			InputStream in = context.getAssets().open("config.properties");
			properties.load(in);
			in.close();
		} catch (IOException e) {
			Logger.d("Config", "config.properties: " + e);
		}
		// A non-numeric value makes parseInt throw NumberFormatException, which load does not
		// catch.
		QD_Code1 = Integer.parseInt(getString("QD_Code1", "0"));
		QD_Code2 = Integer.parseInt(getString("QD_Code2", "0"));
		Game_Key = getString("Game_Key", "");
		SharedPreferences sp = context.getSharedPreferences("ixbetro_config", Context.MODE_PRIVATE);
		uuid = sp.getString("uuid", null);
		// Generated only when none is stored, so it lasts across restarts until the app's data is
		// cleared.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).apply();
		}
	}
}
