/*
 * Holds login state for SelritraAPI: the latest login parameter map, a server list keyed by
 * server-id string, the selected server id and the player info. The setters parse JSON text and
 * replace bad input with an empty object, so later lookups return defaults instead of throwing.
 * Server lookups turn the int id into its string key, and getServerByKey reads from the selected
 * server.
 */
package com.ixbetro.shell;

import com.ixbetro.util.Logger;
import com.selritra.api.EventArgs;
import com.selritra.api.ILoginDelegate;
import com.selritra.api.SelritraAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存登录参数、服务器列表（以服务器 id 为键）和玩家信息。
 */
public class LoginDelegate implements ILoginDelegate {

	private Map<String, String> loginParams = new HashMap<>();
	private JSONObject allServerList = new JSONObject();
	private int selectServerId;
	private JSONObject playerInfo = new JSONObject();

	@Override
	public void login(Map<String, String> map, boolean isRefreshServerList) {
		// Keeps the caller's map itself, not a copy.
		loginParams = map;
		if (isRefreshServerList) {
			// Only a refresh request drops the old server list; otherwise the list is kept.
			allServerList = new JSONObject();
		}
	}

	@Override
	public void login(Map<String, String> map) {
		login(map, false);
	}

	@Override
	public void loginFailed() {
		loginParams = new HashMap<>();
		// Parameters are cleared before the error is reported to the login handler.
		SelritraAPI.getLoginHandler().onLoginError(new EventArgs(null));
	}

	@Override
	public void setAllServerList(String serverInfo) {
		allServerList = parse(serverInfo);
	}

	@Override
	public String getServerByKey(String key) {
		JSONObject server = getSelectServerInfo();
		// Empty when the selected id has no entry; for example selected id 3 with the list
		// {"1":{...}} gives "".
		return server == null ? "" : server.optString(key);
	}

	@Override
	public void setPlayerInfo(String playerInfo) {
		this.playerInfo = parse(playerInfo);
	}

	@Override
	public String getPlayerInfoByKey(String key) {
		return playerInfo.optString(key);
	}

	@Override
	public void setSelectServerId(int id) {
		selectServerId = id;
	}

	@Override
	public JSONObject getSelectServerInfo() {
		return getSelectServerInfo(selectServerId);
	}

	@Override
	public JSONObject getSelectServerInfo(int id) {
		// For example, id 7 looks up key "7"; the result is null if that key is absent or not an
		// object.
		return allServerList.optJSONObject(String.valueOf(id));
	}

	@Override
	public JSONObject getAllServerInfo() {
		return allServerList;
	}

	@Override
	public JSONObject getCurrentPlayerInfo() {
		return playerInfo;
	}

	@Override
	public Map<String, String> loginParams() {
		return loginParams;
	}

	private static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			Logger.d("LoginDelegate", "not JSON: " + json);
			return new JSONObject();
		}
	}
}
