/*
 * Decides whether a call to an API path may go ahead, either because the API's scope is anonymous
 * or because the caller holds a matching grant, and throttles each allowed call when app.limit is
 * on. hasApiGrant gathers grants for the user account (direct, role and resource grants) and for
 * the client id, merges them according to app.permission-mode, and passes the list to hasGrant.
 * hasGrant matches the uri exactly or segment by segment. Both public methods reach limiting,
 * which takes a permit from a per-key limiter held in a static map. Exceptions are caught and
 * written into the returned APIResult instead of being thrown.
 */
package com.lc.ibps.platform.provider;

import cn.hutool.core.text.StrSpliter;

import com.google.common.util.concurrent.RateLimiter;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ApiScope;
import com.lc.ibps.auth.constants.Scope;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.auth.repository.AuthClientRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.helper.RegDataToUser;
import com.lc.ibps.cloud.oauth.server.service.IRegService;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyRoleRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.platform.api.IAuthApiGrantService;
import com.lc.ibps.register.persistence.entity.RegDataPo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.eclipse.collections.impl.map.mutable.ConcurrentHashMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
* 描述：AUTH_API_GRANT 服务实现类
* </pre>
 */
@Api(tags = "接口授权管理", value = "接口授权管理 ")
@Service
public class PlatformAuthApiGrantProvider extends GenericProvider implements IAuthApiGrantService {
	@Resource
	private AuthClientRepository authClientRepository;
	@Resource
	private AuthAppApiRepository authApiRepository;
	@Resource
	private AuthApiGrantRepository authApiGrantRepository;
	@Resource
	private ResourcesRepository resourcesRepository;
	@Resource
	private PartyRoleRepository partyRoleRepository;
	@Resource
	private PartyUserRepository partyUserRepository;
	@Autowired
	private IRegService regService;
	@Autowired
	private Environment environment;

	/**
	 * Static, so every instance shares the limiters and they last as long as the class is loaded.
	 * Entries are never replaced, so a key keeps the rate it was first created with even if its
	 * configured limit changes later.
	 */
	private static Map<String, RateLimiter> rateLimiterCache = new ConcurrentHashMap<>();

	@Override
	@ApiOperation(value = "判断接口是否匿名访问", notes = "根据传入接口地址，判断是否存在接口授权匿名")
	public APIResult<Boolean> hasAnonymousApiGrant(@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		// Defaulting to false means that an unknown uri, a missing scope or a caught exception all
		// answer "not allowed".
		result.setData(false);
		try {
			AuthAppApiPo po = authApiRepository.getByApiUri(uri);
			// contains is a substring test, so a scope string holding several values still matches
			// when one of them is the anonymous value.
			if(BeanUtils.isNotEmpty(po) && StringUtil.isNotBlank(po.getScope()) && po.getScope().contains(ApiScope.ANONYMOUS.getValue())) {
				result.setData(true);

				// >>>限流
				String env = environment.getProperty("spring.profiles.active");
				// With the property absent the default "true" switches limiting on;
				// Boolean.valueOf gives false for any text other than "true" in any case.
				boolean isLimit = Boolean.valueOf(environment.getProperty("app.limit", "true"));

				if(isLimit) {
					try {
						limiting(env, po.getApiKey(), po.getLimit(), po.getTestLimit(), uri);
					} catch (Exception e) {
						// When throttled the data stays true; only the limit variable set to 0
						// reports the rejection, so callers must check it.
						result.addVariable("limit", 0);
					}
				}
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}

		return result;
	}

	@Override
	@ApiOperation(value = "判断接口授权", notes = "根据传入接口地址，判断是否存在接口授权。应用接入标识、用户账号至少必填一个参数.")
	public APIResult<Boolean> hasApiGrant(
			@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri,
			@ApiParam(name = "clientId", value = "应用接入标识", required = false) @RequestParam(name = "clientId", required = false) String clientId,
			@ApiParam(name = "account", value = "用户账号", required = false) @RequestParam(name = "account", required = false) String account) {

		APIResult<Boolean> result = new APIResult<Boolean>();
		result.setData(false);

		List<AuthApiGrantPo> userAuthApiGrants = null;
		List<AuthApiGrantPo> clientAuthApiGrants = null;
		try {
			logger.debug("Request grant parameter clientId={}, account={}.", clientId, account);
			// At least one identity is required; when both are blank the exception is caught below
			// and turned into an error result.
			if(StringUtil.isBlank(clientId) && StringUtil.isBlank(account)) {
				throw new BaseException("应用接入标识clientId、用户账号account至少必填一个参数");
			}

			// 用户和应用的接口集合合并方式：剔除方式（exclusion）、不剔除方式（un-exclusion）
			String permissionMode = environment.getProperty("app.permission-mode", "exclusion");

			// 用户接口授权集合
			if(StringUtil.isNotBlank(account)) {
				userAuthApiGrants = authApiGrantRepository.findByGrantTypeGrantKey(ApiGrantType.USER.getValue(), account);
				if(BeanUtils.isEmpty(userAuthApiGrants)) {
					userAuthApiGrants = new ArrayList<>();
				}

				// >>>注册用户和中台用户的集成
				PartyUserPo user = null;
				// For an account shaped like a mobile number the registration service is tried
				// first; the party user lookup below runs only when that yields no user.
				if(StringValidator.isMobile(account)){
					APIResult<RegDataPo> regResult = regService.get(account);
					if(regResult.isSuccess() && BeanUtils.isNotEmpty(regResult.getData())){
						user = RegDataToUser.toUser(regResult.getData());
					}
				}

				if(BeanUtils.isEmpty(user)){
					user = partyUserRepository.getByAccount(account);
				}

				if(BeanUtils.isNotEmpty(user)) {
					// 角色接口授权集合
					List<PartyRolePo> roles = partyRoleRepository.findRoleByUID(user.getUserId());
					if(BeanUtils.isNotEmpty(roles)) {
						List<AuthApiGrantPo> tmpAuthApiGrants = null;
						for(PartyRolePo role : roles) {
							tmpAuthApiGrants = authApiGrantRepository.findByGrantTypeGrantKey(ApiGrantType.ROLE.getValue(), role.getRoleAlias());
							if(BeanUtils.isNotEmpty(tmpAuthApiGrants)) {
								// Removing before adding keeps one copy of each grant that
								// compares equal under AuthApiGrantPo.equals, with the role's
								// instance placed last.
								userAuthApiGrants.removeAll(tmpAuthApiGrants);
								userAuthApiGrants.addAll(tmpAuthApiGrants);
							}
						}
					}
					// 资源接口授权集合
					List<ResourcesPo> resources = resourcesRepository.findByUserId(user.getUserId(), false);
					if(BeanUtils.isNotEmpty(resources)) {
						List<AuthApiGrantPo> tmpAuthApiGrants = null;
						for(ResourcesPo resource : resources) {
							tmpAuthApiGrants = authApiGrantRepository.findByGrantTypeGrantKey(ApiGrantType.RES.getValue(), resource.getAlias());
							if(BeanUtils.isNotEmpty(tmpAuthApiGrants)) {
								userAuthApiGrants.removeAll(tmpAuthApiGrants);
								userAuthApiGrants.addAll(tmpAuthApiGrants);
							}
						}
					}
				}
			}

			// 应用接口授权集合
			if(StringUtil.isNotBlank(clientId)) {
				// A client without the API scope fails the whole check, even when the account
				// alone would have been granted.
				if(!authClientRepository.isValidScope(clientId, Scope.API.getValue())) {
					throw new BaseException("Auth client is not validated for api scope.");
				}

				clientAuthApiGrants = authApiGrantRepository.findByGrantTypeGrantKey(ApiGrantType.CLIENT.getValue(), clientId);
				if(BeanUtils.isEmpty(clientAuthApiGrants)) {
					clientAuthApiGrants = new ArrayList<>();
				}
			}

			// Example with user grants only for /a and client grants only for /b: a request for /b
			// gives false in exclusion mode, because non-empty user grants hide the client's, and
			// true in un-exclusion mode, where both lists are merged.
			if("exclusion".equalsIgnoreCase(permissionMode)) {
				// 剔除方式：用户授权不为空时只判断用户授权，否则判断应用授权
				if(BeanUtils.isNotEmpty(userAuthApiGrants)) {
					hasGrant(uri, result, userAuthApiGrants);
				} else if(BeanUtils.isNotEmpty(clientAuthApiGrants)) {
					hasGrant(uri, result, clientAuthApiGrants);
				}
			} else if("un-exclusion".equalsIgnoreCase(permissionMode)) {
				// The user list is still null here when no account was given.
				if(userAuthApiGrants == null) {
					userAuthApiGrants = new ArrayList<>();
				}
				if(clientAuthApiGrants != null) {
					userAuthApiGrants.removeAll(clientAuthApiGrants);
					userAuthApiGrants.addAll(clientAuthApiGrants);
				}
				if(BeanUtils.isNotEmpty(userAuthApiGrants)) {
					hasGrant(uri, result, userAuthApiGrants);
				}
			} else {
				// Any mode other than the two names, compared ignoring case, is rejected as an
				// error result.
				throw new BaseException("Permission mode [" + permissionMode + "] is not validated.");
			}

		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}

		return result;
	}

	/**
	 * 是否在授权接口集合中
	 *
	 * @param uri
	 * @param result
	 * @param authApiGrants
	 */
	private void hasGrant(String uri, APIResult<Boolean> result, List<AuthApiGrantPo> authApiGrants) {
		// /ibps/org/party/v3/party/user/get
		String[] uriArray = StrSpliter.splitPathToArray(uri);

		// >>>限流
		String env = environment.getProperty("spring.profiles.active");
		// Read once per call, so every matching grant in the loop below uses the same settings.
		boolean isLimit = Boolean.valueOf(environment.getProperty("app.limit", "true"));

		for(AuthApiGrantPo authApiGrant : authApiGrants) {
			// An exact match is tested first; if it fails, the same grant is still tried against
			// the placeholder rules below.
			if(authApiGrant.getApiUrl().equals(uri)) {
				// 接口（完全相等）

				// >>>限流
				if(isLimit) {
					try {
						limiting(env, authApiGrant.getApiKey(), authApiGrant.getLimit(), authApiGrant.getTestLimit(), uri);
					} catch (Exception e) {
						// A throttled match returns false at once, without trying later grants
						// that might also match.
						result.setData(false);
						result.addVariable("limit", 0);
						return;
					}
				}

				result.setData(true);
				break;
			}

			// 接口（正则匹配）
			// /ibps/org/party/v3/party/{partyType}/get
			String[] grantUrlArray = StrSpliter.splitPathToArray(authApiGrant.getApiUrl());
			// Only paths with the same number of segments can match, so a placeholder stands for
			// exactly one segment.
			if(uriArray.length != grantUrlArray.length) {
				continue;
			}

			String uriElement = null;
			String grantUrlElement = null;
			String pattern = "^\\{.*\\}$";
			boolean isMatch = false;

			for(int i = 0, len = uriArray.length; i < len; i++) {
				uriElement = uriArray[i];
				grantUrlElement = grantUrlArray[i];
				// A segment wrapped in braces, or a lone "*", matches any uri segment. Example:
				// uri /ibps/org/party/v3/party/user/get against grant
				// /ibps/org/party/v3/party/{partyType}/get: "user" matches the placeholder and the
				// other segments are equal, so isMatch ends true.
				if(StringValidator.valid(pattern, grantUrlElement) || "*".equals(grantUrlElement)) {
					isMatch = true;
					continue;
				}

				if(grantUrlElement.equals(uriElement)) {
					isMatch = true;
				} else {
					isMatch = false;
					// One differing literal segment rejects this grant and moves on to the next
					// one.
					break;
				}
			}

			// isMatch stays false when the split gives no segments, so an empty path matches
			// nothing by this route.
			if(isMatch) {

				// >>>限流
				if(isLimit) {
					try {
						limiting(env, authApiGrant.getApiKey(), authApiGrant.getLimit(), authApiGrant.getTestLimit(), uri);
					} catch (Exception e) {
						result.setData(false);
						result.addVariable("limit", 0);
						return;
					}
				}

				result.setData(true);
				break;
			}
		}
	}

	/**
	 * Signals throttling by throwing BaseException; each caller catches it and sets the limit
	 * variable to 0.
	 */
	private void limiting(String env, String apiKey, Long limit, Long testLimit, String uri) {
		double limitReal = getLimit(env, limit, testLimit);
		logger.debug("Interface[{}] allowed {} requests for 1 second.", uri, limitReal);
		RateLimiter limiter = getRateLimiter(limitReal, apiKey);
		// tryAcquire does not wait: it returns false straight away when no permit is free within
		// the current rate.
		boolean ok = limiter.tryAcquire();
		logger.debug("Current limiting is {}.", ok);
		if(!ok) {
			throw new BaseException("Interface[" + uri + "] is limiting.");
		}
	}

	private RateLimiter getRateLimiter(double limit, String apiKey) {
		RateLimiter limiter = null;
		if(rateLimiterCache.containsKey(apiKey)) {
			limiter = rateLimiterCache.get(apiKey);
			logger.debug("limiter ==> {}, {}, is old.", limiter, apiKey);
		} else {
			// The rate is permits per second; Guava rejects a rate of zero or below with
			// IllegalArgumentException, which callers handle like a throttled call.
			limiter = RateLimiter.create(limit);
			rateLimiterCache.put(apiKey, limiter);
			logger.debug("limiter ==> {}, {} is new, max requests is {} for 1 second.", limiter, apiKey, limit);
		}
		return limiter;
	}

	/**
	 * 生产环境（prod）使用正式限流值，其他环境使用测试限流值
	 *
	 * @param env
	 * @param limit
	 * @param testLimit
	 * @return
	 */
	private double getLimit(String env, Long limit, Long testLimit) {
		// Only a profile string equal to "prod" uses the production limit; a list such as
		// "prod,dev", or no active profile at all, falls back to the test limit.
		if("prod".equals(env)) {
			return limit.doubleValue();
		}
		return testLimit.doubleValue();
	}
}
