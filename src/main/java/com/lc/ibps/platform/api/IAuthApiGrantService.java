/*
 * Web contract under /auth/api/grant that answers whether a URI may be called. It covers anonymous
 * calls and calls by a given client id and account, with the result wrapped as a Boolean in
 * APIResult.
 */
package com.lc.ibps.platform.api;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;

/**
 * 接口授权判断
 */
@RequestMapping("/auth/api/grant")
@ResponseBody
public interface IAuthApiGrantService {
	@GetMapping("/hasAnonymousApiGrant")
	APIResult<Boolean> hasAnonymousApiGrant(String uri);

	@GetMapping("/hasApiGrant")
	APIResult<Boolean> hasApiGrant(String uri, String clientId, String account);
}
