/*
 * Checks the running application and two helpers. The published Swagger document must list the
 * four endpoints, DateUtil.timeAgo must turn an age into a relative Chinese label, and
 * StringValidator must accept only mobile numbers and whole-string regex matches.
 */
package com.lc.ibps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.core.util.time.DateUtil;

class ApplicationTest extends WebTest {
	@Test
	void startsAndPublishesTheFourInterfaces() throws Exception {
		get(null, "/v2/api-docs")
				.andExpect(jsonPath("$.paths['/desktop/facade/userInfo'].get").exists())
				.andExpect(jsonPath("$.paths['/service/save'].post").exists())
				.andExpect(jsonPath("$.paths['/service/execute'].post").exists())
				.andExpect(jsonPath("$.paths['/auth/api/grant/hasApiGrant'].get").exists());
	}

	/**
	 * Each row sits on a unit boundary. 59 s is still 刚刚, 60 s becomes 1 minute, 3599 s rounds
	 * down to 59 minutes, 86399 s to 23 hours, and 2591999 s (one second short of 30 days) to 29
	 * days.
	 */
	@ParameterizedTest
	@CsvSource({ "59, 刚刚", "60, 1分钟前", "3599, 59分钟前", "3600, 1小时前", "86399, 23小时前", "86400, 1天前", "2591999, 29天前" })
	void timeAgo(long secondsAgo, String expected) {
		assertEquals(expected, DateUtil.timeAgo(new Date(System.currentTimeMillis() - secondsAgo * 1000), "yyyy-MM-dd"));
	}

	@Test
	void timeAgoShowsTheDateFromThirtyDays() {
		// Exactly 30 days back, one second past the last table row, the label becomes the
		// formatted date itself.
		Date date = new Date(System.currentTimeMillis() - 30L * 86400 * 1000);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(date), DateUtil.timeAgo(date, "yyyy-MM-dd"));
	}

	/**
	 * Eleven digits starting 13 or 19 pass; a 12 prefix, ten or twelve digits, or a trailing
	 * letter fail.
	 */
	@ParameterizedTest
	@CsvSource({ "13800000000, true", "19912345678, true", "12800000000, false", "1380000000, false", "138000000001, false", "1380000000a, false" })
	void mobile(String number, boolean expected) {
		assertEquals(expected, StringValidator.isMobile(number));
	}

	@Test
	void validMatchesTheWholeString() {
		assertEquals(true, StringValidator.valid("\\{.*\\}", "{id}"));
		// Text before the braces makes it fail, so valid needs the whole string to match and not
		// just a part of it.
		assertEquals(false, StringValidator.valid("\\{.*\\}", "x{id}"));
	}
}
