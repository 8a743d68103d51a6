/*
 * Thread-locals let code on the request thread read the user id, organisation and super-admin flag
 * without passing them around. Values stay on the thread until clearAll runs, so each
 * setCurrentUser needs a matching clearAll.
 */
package com.lc.ibps.base.web.context;

import com.lc.ibps.api.base.model.PartyEntity;

/**
 * 当前请求的用户、组织和超级管理员标记，由登录过滤器设置
 */
public class ContextUtil {
	private static final ThreadLocal<String> USER_ID = new ThreadLocal<String>();
	private static final ThreadLocal<PartyEntity> ORG = new ThreadLocal<PartyEntity>();
	private static final ThreadLocal<Boolean> SUPER = new ThreadLocal<Boolean>();

	public static void setCurrentUser(String userId, PartyEntity org, boolean isSuper) {
		USER_ID.set(userId);
		ORG.set(org);
		SUPER.set(isSuper);
	}

	public static void clearAll() {
		USER_ID.remove();
		ORG.remove();
		SUPER.remove();
	}

	public static String getCurrentUserId() {
		return USER_ID.get();
	}

	public static PartyEntity getCurrentOrg() {
		return ORG.get();
	}

	public static boolean isSuper() {
		// An unset flag reads as false.
		return Boolean.TRUE.equals(SUPER.get());
	}
}
