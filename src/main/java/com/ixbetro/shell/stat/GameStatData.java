/*
 * Holds one game-step record and turns it into HTTP name/value pairs for the stat component. The
 * private constructor means the static obtain methods are the only way to build one. One obtain
 * takes every player value from the caller. The other gathers them from Config, the running
 * activity and the login delegate. Both copy the two channel codes from Config, and toHttpParams
 * then sends the fields under the fixed action gameStep.
 */
package com.ixbetro.shell.stat;

import com.ixbetro.components.stat.StatData;
import com.ixbetro.shell.Config;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.util.Pair;
import com.ixbetro.util.StringUtil;
import com.selritra.api.SelritraAPI;

import java.util.ArrayList;
import java.util.List;

public class GameStatData implements StatData {
	
	public int serverId;
	public String playerName;
	public int lvl;
	/** 玩家身份id */
	public String identityId;
	/** 第几步 */
	public int step;
	/** 渠道码1 */
	public int qdCode1;
	/** 渠道码2 */
	public int qdCode2;

	public String uuid;

	private GameStatData() {
	}

	@Override
	public List<Pair> toHttpParams() {
		// Pairs are added in a fixed order; int fields become decimal strings through
		// String.valueOf, while string fields are passed through as they are.
		List<Pair> params = new ArrayList<>();
		params.add(new Pair("action", "gameStep"));
		params.add(new Pair("uuid", uuid));
		params.add(new Pair("serverId", String.valueOf(serverId)));
		params.add(new Pair("playerName", playerName));
		params.add(new Pair("lvl", String.valueOf(lvl)));
		params.add(new Pair("identityId", identityId));
		params.add(new Pair("step", String.valueOf(step)));
		params.add(new Pair("qdCode1", String.valueOf(qdCode1)));
		params.add(new Pair("qdCode2", String.valueOf(qdCode2)));
		return params;
	}

	public static StatData obtain(String uuid, int serverId, String playerName, int lvl, String identityId, int step) {
		GameStatData data = new GameStatData();
		data.uuid = uuid;
		data.identityId = identityId;
		data.lvl = lvl;
		data.playerName = playerName;
		data.step = step;
		data.serverId = serverId;
		data.qdCode1 = Config.instance().QD_Code1;
		data.qdCode2 = Config.instance().QD_Code2;
		return data;
	}

	public static StatData obtain(int step) {
		GameStatData data = new GameStatData();
		data.uuid = Config.instance().uuid;
		data.identityId = IxbetroHelper.getActivity().getIdentityId();
		// lvl is parsed only when StringUtil.isNumber accepts the player info value, so "12" gives
		// 12; otherwise lvl keeps the int default 0.
		if (StringUtil.isNumber(SelritraAPI.getLoginDelegate().getPlayerInfoByKey("lvl"))) {
			data.lvl = Integer.valueOf(SelritraAPI.getLoginDelegate().getPlayerInfoByKey("lvl"));
		}
		data.playerName = SelritraAPI.getLoginDelegate().getPlayerInfoByKey("playerName");
		data.step = step;
		data.serverId = IxbetroHelper.getActivity().getServerId();
		data.qdCode1 = Config.instance().QD_Code1;
		data.qdCode2 = Config.instance().QD_Code2;
		return data;
	}
}
