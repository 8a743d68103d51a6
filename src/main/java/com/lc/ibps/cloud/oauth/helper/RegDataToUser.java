/*
 * Builds a new user entity from a registration record.
 */
package com.lc.ibps.cloud.oauth.helper;

import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.register.persistence.entity.RegDataPo;

public class RegDataToUser {
	/**
	 * 注册用户转为用户：id为用户id，手机号为账号和手机号，姓名为全名
	 */
	public static PartyUserPo toUser(RegDataPo regData) {
		PartyUserPo user = new PartyUserPo();
		user.setId(regData.getId());
		// The mobile number serves as both the account and the mobile, so two registrations with
		// the same mobile produce the same account.
		user.setAccount(regData.getMobile());
		user.setMobile(regData.getMobile());
		user.setFullname(regData.getName());
		return user;
	}
}
