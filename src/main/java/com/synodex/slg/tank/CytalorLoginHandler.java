/*
 * Bridges SelritraAPI login events to CytalorGameSDK for one activity. onLogin starts the SDK
 * login, and onLoginCompleted copies the user, server and identity ids into the activity.
 * onLoginCompletedWithGame then uses the stored server id and the playerId from the login delegate
 * to report play and to upload a Login event. Account management is reported as unsupported, and
 * the manage and error callbacks do nothing.
 */
package com.synodex.slg.tank;

import com.selritra.api.EventArgs;
import com.selritra.api.ILoginHandler;
import com.selritra.api.SelritraAPI;
import com.cytalor.platform.CytalorGameSDK;

public class CytalorLoginHandler implements ILoginHandler {

    private Ixbetro_CytalorActivity activity;

    public CytalorLoginHandler(Ixbetro_CytalorActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onLogin(EventArgs e) {
		CytalorGameSDK.getInstance().login(activity);
	}

	@Override
	public void onLoginCompleted(EventArgs e) {
		activity.setUserId(e.getEventData("userId"));
		activity.setServerId(e.getEventData("serverId"));
		activity.setIdentityId(e.getEventData("identityId"));
	}
	
	@Override
	public boolean isAccountManager() {
		return false;
	}
	

	@Override
	public void onAccountManage(EventArgs e) {
	}
	

	@Override
	public void onLoginError(EventArgs e) {
	
	}
	
	@Override
	public void onLoginCompletedWithGame(EventArgs e) {
		String roleId = SelritraAPI.getLoginDelegate().getPlayerInfoByKey("playerId");
		CytalorGameSDK.getInstance().reportGamePlay(activity,String.valueOf(activity.getServerId()), roleId);
		CytalorGameSDK.getInstance().eventUpload(activity, "Login", "", String.valueOf(activity.getServerId()), "用户角色登录");
	}
	

}
