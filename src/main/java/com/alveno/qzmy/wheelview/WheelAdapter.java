package com.alveno.qzmy.wheelview;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter 
{
	
	/**
	 * 返回指定Index的Item
	 * @param index
	 * @return 返回指定Index的Item
	 */
	public String getItem(int index);
	
	/**
	 * 返回Item个数
	 * @return 返回items总数
	 */
	public int getItemsCount();
	
	/**
	 * 返回item最大长度
	 * @return 返回item最大长度
	 */
	public int getMaximumLength();
	
}
