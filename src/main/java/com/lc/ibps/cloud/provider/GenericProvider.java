/*
 * Base class for providers. It gives each subclass a logger and a helper that turns a caught
 * exception into a failed result.
 */
package com.lc.ibps.cloud.provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lc.ibps.cloud.entity.APIResult;

public abstract class GenericProvider {
	/**
	 * getClass() is the runtime subclass, so log lines are attributed to the concrete provider.
	 */
	protected Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 异常结果：state 为错误码，message 为错误说明，cause 为异常信息
	 */
	protected void setExceptionResult(APIResult<?> result, int code, String text, Exception e) {
		logger.error(text, e);
		result.setState(code);
		result.setMessage(text);
		// Copies the exception's own message, which may be null, so cause can end up null.
		result.setCause(e.getMessage());
	}
}
