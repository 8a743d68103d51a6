/*
 * Static bridge to the Spring context. Spring stores the context when this component is created,
 * and only after that do getBean and getBaseUrl work from any code.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class AppUtil implements ApplicationContextAware {
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static <T> T getBean(Class<T> beanClass) {
		return context.getBean(beanClass);
	}

	/**
	 * 本服务的地址（app.base-url）
	 */
	public static String getBaseUrl() {
		// Returns null when app.base-url is not set.
		return context.getEnvironment().getProperty("app.base-url");
	}
}
