/*
 * Receives a top-up request from the game, with its details in the event arguments.
 */
package com.selritra.api;

public interface IPayHandler {

	void onPay(EventArgs eventArgs);
}
