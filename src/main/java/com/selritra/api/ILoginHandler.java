/*
 * Callbacks the game raises for login, account management, errors and completion, each with event
 * arguments.
 */
package com.selritra.api;

public interface ILoginHandler {

	void onLogin(EventArgs e);

	void onLoginCompleted(EventArgs e);

	boolean isAccountManager();

	void onAccountManage(EventArgs e);

	void onLoginError(EventArgs e);

	void onLoginCompletedWithGame(EventArgs e);
}
