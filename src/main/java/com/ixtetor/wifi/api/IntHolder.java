package com.ixtetor.wifi.api;

/**
 * value has a setter but no getter here; only count can be read back.
 */
public class IntHolder {
	private int value;
	private int count;

	public int getCount() {
		return count;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
