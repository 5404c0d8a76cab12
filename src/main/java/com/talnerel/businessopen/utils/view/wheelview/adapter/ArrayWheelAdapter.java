package com.talnerel.businessopen.utils.view.wheelview.adapter;

import android.content.Context;

/**
 * WheelView 的数据：一个数组，每项显示它的 toString()。
 */
public class ArrayWheelAdapter<T> {

	/**
	 * The array is held by reference, not copied.
	 */
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	/**
	 * A null element shows as "null". An index outside the array throws.
	 */
	public String getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
