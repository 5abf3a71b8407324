/*
 * Callback that receives the entered password once input is complete.
 */
package com.alveno.qzmy;

public interface OnPasswordInputFinish{
	void inputFinish(String password);
}
