/*
 * Defines the login contract: log in with a parameter map, signal failure, and store server-list
 * and player-info strings so they can be read back by key or as JSON.
 */
package com.selritra.api;

import java.util.Map;

import org.json.JSONObject;

public interface ILoginDelegate {

	void login(Map<String, String> map,boolean isRefreshServerList);

	void login(Map<String, String> map);

	/**
	 * 登录失败
	 */
	void loginFailed();

	/**
	 * 设置全部服务器信息
	 */
	void setAllServerList(String serverInfo);

	String getServerByKey(String key);

	void setPlayerInfo(String playerInfo);

	String getPlayerInfoByKey(String key);

	void setSelectServerId(int id);

	JSONObject getSelectServerInfo();

	JSONObject getSelectServerInfo(int id);

	JSONObject getAllServerInfo();
	
	JSONObject getCurrentPlayerInfo();
	
	Map<String, String> loginParams();

}
