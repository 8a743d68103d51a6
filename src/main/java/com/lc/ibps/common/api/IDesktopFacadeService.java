/*
 * Declares the desktop data endpoints under /desktop/facade. Each is a parameterless GET whose
 * APIResult is written straight to the response body because of @ResponseBody. The data each one
 * returns depends on the implementation.
 */
package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.entity.Favorites;
import com.lc.ibps.common.desktop.entity.Infobox;
import com.lc.ibps.common.system.persistence.entity.NewsPo;

/**
 * 桌面管理数据展示门面
 */
@RequestMapping("/desktop/facade")
@ResponseBody
public interface IDesktopFacadeService {
	/**
	 * Typed as Object, so the payload's shape is left to the implementation.
	 */
	@GetMapping("/userInfo")
	APIResult<Object> userInfo();

	@GetMapping("/pendingMatters")
	APIResult<List<?>> pendingMatters();

	@GetMapping("/alreadyMatters")
	APIResult<List<?>> alreadyMatters();

	@GetMapping("/completedMatters")
	APIResult<List<?>> completedMatters();

	@GetMapping("/myCompleted")
	APIResult<List<?>> myCompleted();

	@GetMapping("/myRequest")
	APIResult<List<?>> myRequest();

	@GetMapping("/newProcess")
	APIResult<List<?>> newProcess();

	/**
	 * Unread messages come back as several named lists inside one map rather than as a single
	 * list.
	 */
	@GetMapping("/unreadMessage")
	APIResult<Map<String, List<?>>> unreadMessage();

	/**
	 * Each Favorites entry bundles a key, a URL and its own data list.
	 */
	@GetMapping("/favorites")
	APIResult<List<Favorites>> favorites();

	@GetMapping("/getPubMessage")
	APIResult<List<?>> getPubMessage();

	/**
	 * Each Infobox describes one dashboard tile.
	 */
	@GetMapping("/getDashboard")
	APIResult<List<Infobox>> getDashboard();

	@GetMapping("/getNews")
	APIResult<List<NewsPo>> getNews();

	@GetMapping("/taskChange")
	APIResult<List<?>> taskChange();
}
