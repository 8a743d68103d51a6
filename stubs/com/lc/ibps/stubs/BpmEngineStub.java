package com.lc.ibps.stubs;

import java.util.Map;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.mybatis.domain.DefaultPage;
import com.lc.ibps.base.db.repository.JdbcRepository;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.IBpmTaskChangeService;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.office.api.IBpmInitiatedService;
import com.lc.ibps.office.api.IBpmReceivedService;

/**
 * Stand-in for the workflow engine, which is not rebuilt here: it answers the desktop's workflow
 * queries for the current user from the BPM_* tables of stub-schema.sql, in the request's page.
 */
@Service
public class BpmEngineStub extends JdbcRepository implements IBpmReceivedService, IBpmInitiatedService, IBpmTaskChangeService {
	private static final String USER_INST = "SELECT * FROM BPM_INST WHERE CREATE_BY_ = :userId AND STATUS_ ";

	private <T> APIResult<APIPageList<T>> page(APIRequest request, String sql, Class<T> type) {
		Map<String, Object> params = params("userId", ContextUtil.getCurrentUserId(), "end", "end", "draft", "draft", "deploy", "deploy");
		if (request.getRequestPage() != null) {
			DefaultPage page = new DefaultPage();
			page.setPage(request.getRequestPage().getPageNo());
			page.setLimit(request.getRequestPage().getLimit());
			sql += page.toSql(params);
		}
		APIResult<APIPageList<T>> result = new APIResult<APIPageList<T>>();
		result.setData(new APIPageList<T>(list(sql, params, type)));
		return result;
	}

	@Override
	public APIResult<APIPageList<BpmTaskPo>> pending(APIRequest request) {
		return page(request, "SELECT * FROM BPM_TASK WHERE ASSIGNEE_ID_ = :userId ORDER BY ID_", BpmTaskPo.class);
	}

	@Override
	public APIResult<APIPageList<BpmApprovePo>> handledTask(APIRequest request) {
		return page(request, "SELECT * FROM BPM_APPROVE WHERE AUDITOR_ = :userId ORDER BY ID_", BpmApprovePo.class);
	}

	@Override
	public APIResult<APIPageList<BpmInstPo>> handled(APIRequest request) {
		String end = "true".equals(request.getParameters().get("end")) ? " AND STATUS_ = :end" : "";
		return page(request, "SELECT * FROM BPM_INST WHERE ID_ IN (SELECT PROC_INST_ID_ FROM BPM_APPROVE WHERE AUDITOR_ = :userId)" + end + " ORDER BY ID_",
				BpmInstPo.class);
	}

	@Override
	public APIResult<APIPageList<BpmInstPo>> completed(APIRequest request) {
		return page(request, USER_INST + "= :end ORDER BY ID_", BpmInstPo.class);
	}

	@Override
	public APIResult<APIPageList<BpmInstPo>> myRequest(APIRequest request) {
		return page(request, USER_INST + "<> :draft ORDER BY ID_", BpmInstPo.class);
	}

	@Override
	public APIResult<APIPageList<BpmInstPo>> myDraft(APIRequest request) {
		return page(request, USER_INST + "= :draft ORDER BY ID_", BpmInstPo.class);
	}

	@Override
	public APIResult<APIPageList<BpmDefinePo>> processNew(APIRequest request) {
		return page(request, "SELECT * FROM BPM_DEFINE WHERE STATUS_ = :deploy ORDER BY ID_", BpmDefinePo.class);
	}

	@Override
	public APIResult<APIPageList<BpmDefinePo>> favorited(APIRequest request) {
		return page(request, "SELECT D.* FROM BPM_DEFINE D JOIN BPM_DEFINE_FAVORITES F ON F.DEF_ID_ = D.ID_ WHERE F.USER_ID_ = :userId ORDER BY D.ID_",
				BpmDefinePo.class);
	}

	@Override
	public APIResult<APIPageList<BpmTaskChangePo>> query(APIRequest request) {
		return page(request, "SELECT * FROM BPM_TASK_CHANGE WHERE OWNER_ID_ = :userId ORDER BY ID_", BpmTaskChangePo.class);
	}
}
