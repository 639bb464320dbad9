/*
 * Holds only the callback that a logout flow uses while fetal-movement counting is active.
 */
package com.prirerix.home.FetalMovement;

/**
 * 胎动计数服务的对外约定（计数本身由 com.lanravo.services.QuickeningService 进行）。
 */
public class FetalMovementService {

	/** 计数器运行时退出登录：用户确认后回调 */
	public interface LogoutCallBack {
		void fetalMovenmentIsRunningAndLogout();
	}
}
