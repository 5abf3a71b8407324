package com.alveno.qzmy.customview;

/**
 * 监听输入是否完成
 * 
 */
public interface OnPasswordInputFinish {
	/** 密码是否输入完成 */
	public void inputFinish();
}
