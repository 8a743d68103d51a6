package com.lc.ibps.office.api;

import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

/**
 * 流程引擎：当前用户收到的事务
 */
public interface IBpmReceivedService {
	/** 待办任务 */
	APIResult<APIPageList<BpmTaskPo>> pending(APIRequest request);

	/** 已办审批记录 */
	APIResult<APIPageList<BpmApprovePo>> handledTask(APIRequest request);

	/** 经办的流程实例，参数 end 为 true 时只取已结束的 */
	APIResult<APIPageList<BpmInstPo>> handled(APIRequest request);

	/** 发起且已结束的流程实例 */
	APIResult<APIPageList<BpmInstPo>> completed(APIRequest request);
}
