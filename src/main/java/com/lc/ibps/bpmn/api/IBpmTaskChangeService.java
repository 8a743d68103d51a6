/*
 * Query contract for task transfer and delegation records, returning one page of BpmTaskChangePo
 * wrapped in an API result.
 */
package com.lc.ibps.bpmn.api;

import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

/**
 * 流程引擎：转办代理事务
 */
public interface IBpmTaskChangeService {
	APIResult<APIPageList<BpmTaskChangePo>> query(APIRequest request);
}
