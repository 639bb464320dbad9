/*
 * Holds an app-wide debug switch that is fixed to true.
 */
package com.lanravo.config;

public class Config {

	/**
	 * 程序是否在调试状态
	 */
	public static final boolean isDebug = true;
	
}
