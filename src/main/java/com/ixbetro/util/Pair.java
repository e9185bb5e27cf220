/*
 * Holds one request parameter as a fixed name and value.
 */
package com.ixbetro.util;

/**
 * 一个请求参数：名称和值。
 */
public class Pair {

	public final String name;
	public final String value;

	public Pair(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
