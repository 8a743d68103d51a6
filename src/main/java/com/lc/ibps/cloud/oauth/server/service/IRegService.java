/*
 * Defines how to fetch a registration record by account, wrapped in an API result.
 */
package com.lc.ibps.cloud.oauth.server.service;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.register.persistence.entity.RegDataPo;

/**
 * 登录服务的注册用户
 */
public interface IRegService {
	APIResult<RegDataPo> get(String account);
}
