/*
 * Checks a game step record built from the live login and player state, and the login delegate's
 * lookups of the server list and player info. stepParams flattens the record's pairs into an
 * ordered map, so a whole record compares against one map.
 */
package com.synodex.slg.tank;

import com.ixbetro.shell.Config;
import com.ixbetro.shell.stat.GameStatData;
import com.ixbetro.util.Pair;
import com.selritra.api.ILoginDelegate;
import com.selritra.api.SelritraAPI;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The game step record, and the login delegate's lookups of what the game has set. */
public class GameStepTest extends GameCase {

	private static Map<String, String> stepParams(int step) {
		Map<String, String> params = new LinkedHashMap<>();
		// LinkedHashMap keeps pair order; a repeated name keeps its first position but takes its
		// last value.
		for (Pair pair : GameStatData.obtain(step).toHttpParams()) {
			params.put(pair.name, pair.value);
		}
		return params;
	}

	@Test
	public void stepRecordComesFromTheLiveGame() {
		loginCompleted();
		SelritraAPI.getLoginDelegate().setPlayerInfo("{\"playerName\":\"Ann\",\"lvl\":\"12\"}");
		// serverId 3 and identityId id-7 come from loginCompleted, playerName and lvl from the
		// player info, and qdCode1 101 and qdCode2 7 from the config.
		Map<String, String> expected = map("action", "gameStep", "uuid", Config.instance().uuid, "serverId", "3",
				"playerName", "Ann", "lvl", "12", "identityId", "id-7", "step", "5", "qdCode1", "101", "qdCode2", "7");
		assertEquals(expected, stepParams(5));
		// A lvl that is not all digits, here "x", is sent as "0", and so is a lvl missing
		// altogether, as the next case shows.
		SelritraAPI.getLoginDelegate().setPlayerInfo("{\"playerName\":\"Ann\",\"lvl\":\"x\"}");
		assertEquals("0", stepParams(5).get("lvl"));
		SelritraAPI.getLoginDelegate().setPlayerInfo("{\"playerName\":\"Ann\"}");
		assertEquals("0", stepParams(5).get("lvl"));
	}

	@Test
	public void loginDelegateAnswersTheSelectedServer() {
		ILoginDelegate delegate = SelritraAPI.getLoginDelegate();
		delegate.setAllServerList("{\"3\":{\"name\":\"S3\",\"servicesUrl\":\"http://s3.test/\"},"
				+ "\"4\":{\"name\":\"S4\",\"servicesUrl\":\"http://s4.test/\"}}");
		// The selected id picks key "4" of the JSON, so getServerByKey reads S4's servicesUrl,
		// while getSelectServerInfo(3) still reaches S3 by id.
		delegate.setSelectServerId(4);
		assertEquals("S4", delegate.getSelectServerInfo().optString("name"));
		assertEquals("http://s4.test/", delegate.getServerByKey("servicesUrl"));
		assertEquals("S3", delegate.getSelectServerInfo(3).optString("name"));
		delegate.setPlayerInfo("{\"playerName\":\"Ann\"}");
		// A key absent from the player info gives an empty string, not null.
		assertEquals("", delegate.getPlayerInfoByKey("vipLvl"));
	}
}
