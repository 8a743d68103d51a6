/*
 * Calls the desktop facade endpoints as user u1, u2 or u3 against desktop.sql. It checks the
 * profile, the workflow lists and their dashboard counts, unread and bulletin messages with
 * relative times, favorites per subsystem, and which news each user may see.
 */
package com.lc.ibps;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

@Sql("/desktop.sql")
class DesktopFacadeTest extends WebTest {
	/**
	 * posName is the user's position names joined by commas, A then B, and address is expected as
	 * an empty string.
	 */
	@Test
	void userInfo() throws Exception {
		get("u1", "/desktop/facade/userInfo").andExpect(jsonPath("$.state").value(200))
				.andExpect(jsonPath("$.data.account").value("alice")).andExpect(jsonPath("$.data.mobile").value("13800000001"))
				.andExpect(jsonPath("$.data.orgName").value("研发部")).andExpect(jsonPath("$.data.posName").value("A,B"))
				.andExpect(jsonPath("$.data.address").value(""));
	}

	/**
	 * Without X-User-Id the facade still answers, with state 6001 and empty data.
	 */
	@Test
	void userInfoWithoutUserIsTheDesktopError() throws Exception {
		get(null, "/desktop/facade/userInfo").andExpect(jsonPath("$.state").value(6001)).andExpect(jsonPath("$.data").isEmpty());
	}

	/**
	 * Each row names an endpoint and the ids it must return; contains checks both order and size.
	 */
	@ParameterizedTest
	@CsvSource({ "pendingMatters, t1", "alreadyMatters, a1 a3", "completedMatters, i4", "myCompleted, i2", "myRequest, i1 i2",
			"newProcess, d1", "taskChange, c1" })
	void workflowListsHoldTheUsersRows(String job, String ids) throws Exception {
		get("u1", "/desktop/facade/" + job).andExpect(jsonPath("$.data[*].id", contains((Object[]) ids.split(" "))));
	}

	/**
	 * Counts pair with labels by position, and each count except the last equals the size of the
	 * matching list above, for example 我的请求 2 for i1 i2.
	 */
	@Test
	void dashboardCountsMatchTheLists() throws Exception {
		get("u1", "/desktop/facade/getDashboard").andExpect(jsonPath("$.data[*].dataText", contains("1", "2", "1", "1", "1", "2", "1", "1")))
				.andExpect(jsonPath("$.data[*].dataContent", contains("待办事宜", "已办事宜", "办结事宜", "转办代理事宜", "新建流程", "我的请求", "我的办结", "我的草稿")));
	}

	/**
	 * Messages are split by type into normal, system and bulletin groups, and durationTime is a
	 * relative label computed from the current time.
	 */
	@Test
	void unreadMessageByType() throws Exception {
		get("u1", "/desktop/facade/unreadMessage").andExpect(jsonPath("$.data.normal[*].id", contains("m1")))
				.andExpect(jsonPath("$.data.normal[0].durationTime").value("5分钟前")).andExpect(jsonPath("$.data.system[*].id", contains("m3")))
				.andExpect(jsonPath("$.data.bulletin[*].id", contains("m5")));
	}

	/**
	 * m4 appears here though the unread bulletin list holds only m5, and m5 at 3 hours comes
	 * before m4 at 2 days.
	 */
	@Test
	void pubMessageIsEveryBulletinNewestFirst() throws Exception {
		get("u1", "/desktop/facade/getPubMessage").andExpect(jsonPath("$.data[*].id", contains("m5", "m4")))
				.andExpect(jsonPath("$.data[*].durationTime", contains("3小时前", "2天前")));
	}

	@Test
	void favoritesOfTheSubsystemGrantedToTheUser() throws Exception {
		// The systemId header picks the subsystem. With it, u1 gets resource favorites then
		// process favorites and u3 gets a different resource; without it only the bpm group comes
		// back.
		mvc.perform(MockMvcRequestBuilders.get("/desktop/facade/favorites").header("X-User-Id", "u1").header("systemId", "sys1"))
				.andExpect(jsonPath("$.data[*].key", contains("res", "bpm"))).andExpect(jsonPath("$.data[0].data[*].id", contains("res1")))
				.andExpect(jsonPath("$.data[1].data[*].id", contains("d1")));
		mvc.perform(MockMvcRequestBuilders.get("/desktop/facade/favorites").header("X-User-Id", "u3").header("systemId", "sys1"))
				.andExpect(jsonPath("$.data[0].data[*].id", contains("res2")));
		get("u1", "/desktop/facade/favorites").andExpect(jsonPath("$.data[*].key", contains("bpm")));
	}

	/**
	 * Order is not checked here; u3 sees three items, u1 and u2 one each.
	 */
	@ParameterizedTest
	@CsvSource({ "u3, n1 n2 n4", "u1, n2", "u2, n1" })
	void newsForSuperUserOrgWithRightsAndOrgWithout(String user, String ids) throws Exception {
		get(user, "/desktop/facade/getNews").andExpect(jsonPath("$.data[*].id", containsInAnyOrder((Object[]) ids.split(" "))));
	}
}
