/*
 * Groups shared constants in nested holder classes; only MAXTIME and the countdown preference key
 * hold values.
 */
package com.lanravo.config;

public class Constants {
	
	/**
	 * Evaluates to 3600.
	 */
	public static final int MAXTIME = 60 * 60 * 1;
	
	/**
	 * Intent Key
	 */
	public final class IntentRequest {
		
	}
	
	/**
	 * SharedPreferences 内部Key
	 */
	public final class SharedPreferences {
		
		public static final String COUNTDOWN_TIME = "countdown_time";
		
	}
	
	/**
	 * Handler消息分类
	 */
	public final class HandlerType {
		
	}
	
	

}
