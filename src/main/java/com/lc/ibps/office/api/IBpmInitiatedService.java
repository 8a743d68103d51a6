package com.lc.ibps.office.api;

import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

/**
 * 流程引擎：当前用户发起的事务
 */
public interface IBpmInitiatedService {
	/** 我的请求（非草稿） */
	APIResult<APIPageList<BpmInstPo>> myRequest(APIRequest request);

	/** 可发起的流程定义 */
	APIResult<APIPageList<BpmDefinePo>> processNew(APIRequest request);

	/** 收藏的流程定义 */
	APIResult<APIPageList<BpmDefinePo>> favorited(APIRequest request);

	/** 我的草稿 */
	APIResult<APIPageList<BpmInstPo>> myDraft(APIRequest request);
}
