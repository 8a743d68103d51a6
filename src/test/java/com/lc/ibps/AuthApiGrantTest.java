/*
 * Drives the two grant endpoints against rows that grant.sql loads before each test. It covers
 * anonymous access with a per-second limit and grants by user, by role, by resource pattern, by
 * client and by registered mobile number. It also checks the permission mode, which decides
 * whether a user's own grants shut out client grants.
 */
package com.lc.ibps;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.test.context.jdbc.Sql;

@Sql("/grant.sql")
class AuthApiGrantTest extends WebTest {
	@Autowired
	private ConfigurableEnvironment environment;

	/**
	 * Two calls within the same second: the first carries no limit variable and the second reports
	 * limit 0.
	 */
	@Test
	void anonymousUriIsGrantedAndLimitedWithinTheSecond() throws Exception {
		get(null, "/auth/api/grant/hasAnonymousApiGrant?uri=/open").andExpect(jsonPath("$.data").value(true))
				.andExpect(jsonPath("$.variables.limit").doesNotExist());
		get(null, "/auth/api/grant/hasAnonymousApiGrant?uri=/open").andExpect(jsonPath("$.data").value(true))
				.andExpect(jsonPath("$.variables.limit").value(0));
	}

	@Test
	void uriWithoutAnonymousScopeIsNotAnonymous() throws Exception {
		get(null, "/auth/api/grant/hasAnonymousApiGrant?uri=/closed").andExpect(jsonPath("$.data").value(false));
	}

	/**
	 * Columns are uri, clientId, account, expected data and expected state; an empty cell becomes
	 * null and is left out of the query. /by/role/7/get passes but /by/role/7 does not, and
	 * /by/res/x passes but /by/res/x/y does not. A call with neither client nor account gives
	 * state 6003.
	 */
	@ParameterizedTest
	@CsvSource({ "/by/user, , alice, true, 200", "/by/role/7/get, , alice, true, 200", "/by/res/x, , alice, true, 200",
			"/by/res/x/y, , alice, false, 200", "/by/role/7, , alice, false, 200", "/by/other, , alice, false, 200",
			"/by/client, app, , true, 200", "/by/client, web, , false, 6003", "/by/reg, , 13900000000, true, 200", "/by/user, , , false, 6003" })
	void hasApiGrant(String uri, String clientId, String account, boolean granted, int state) throws Exception {
		get(null, "/auth/api/grant/hasApiGrant?uri=" + uri + (clientId == null ? "" : "&clientId=" + clientId) + (account == null ? "" : "&account=" + account))
				.andExpect(jsonPath("$.data").value(granted)).andExpect(jsonPath("$.state").value(state));
	}

	@ParameterizedTest
	@CsvSource({ "exclusion, false", "un-exclusion, true" })
	void userGrantsExcludeClientGrantsOnlyInExclusionMode(String mode, boolean granted) throws Exception {
		// addFirst puts this property ahead of every other source so it wins for this call. The
		// finally block removes it, so later tests see the default mode again.
		environment.getPropertySources().addFirst(new MapPropertySource("mode", Map.of("app.permission-mode", mode)));
		try {
			get(null, "/auth/api/grant/hasApiGrant?uri=/by/client&clientId=app&account=alice").andExpect(jsonPath("$.data").value(granted));
		} finally {
			environment.getPropertySources().remove("mode");
		}
	}
}
