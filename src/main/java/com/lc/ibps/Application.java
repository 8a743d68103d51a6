/*
 * Starts the Spring application. Once the context reports ready, it passes the configured import
 * mode to the auto service, so interface import runs after startup finishes rather than while
 * beans are still being created.
 */
package com.lc.ibps;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;

import com.lc.ibps.platform.service.AutoService;

@SpringBootApplication
public class Application {
	@Resource
	private AutoService autoService;
	/**
	 * Falls back to "add" when app.api-import-mode is not set.
	 */
	@Value("${app.api-import-mode:add}")
	private String apiImportMode;

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	/**
	 * 启动完成后自动导入各服务的接口
	 */
	@EventListener(ApplicationReadyEvent.class)
	public void importApi() {
		autoService.autoImportApi(apiImportMode);
	}
}
