/*
 * Getter-only contract for a user's id, account, full name and mobile number.
 */
package com.lc.ibps.api.base.model;

public interface User {
	String getUserId();

	String getAccount();

	String getFullname();

	String getMobile();
}
