/*
 * Serves the office desktop widgets for the current user: profile data, workflow task and instance
 * lists, unread and bulletin messages, favorites, news and a dashboard of counts. Each public
 * method creates an APIResult, reads the caller from ContextUtil, and delegates to the bpmn/office
 * services or to repositories. Most service-backed endpoints turn an unsuccessful reply, or one
 * with missing data, into a BaseException. Each public method catches exceptions and passes them
 * to setExceptionResult with the desktop error code and text instead of throwing. The dashboard
 * also catches per section, so one failing source only drops its own box.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.base.web.context.RequestContext;
import com.lc.ibps.bpmn.api.IBpmTaskChangeService;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestPage;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IDesktopFacadeService;
import com.lc.ibps.common.constant.NewsStatus;
import com.lc.ibps.common.desktop.entity.Favorites;
import com.lc.ibps.common.desktop.entity.Infobox;
import com.lc.ibps.common.msg.persistence.entity.InnerMessagePo;
import com.lc.ibps.common.msg.repository.InnerMessageRepository;
import com.lc.ibps.common.system.persistence.entity.NewsPo;
import com.lc.ibps.common.system.repository.NewsRepository;
import com.lc.ibps.common.system.repository.NewsRightsRepository;
import com.lc.ibps.common.util.SubSystemUtil;
import com.lc.ibps.office.api.IBpmInitiatedService;
import com.lc.ibps.office.api.IBpmReceivedService;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds only injected collaborators and two paging values, so the caller's identity is read from
 * ContextUtil on every call rather than kept in fields.
 */
@Api(tags = "桌面管理数据展示门面", value = "桌面管理数据展示门面 ")
@Service
public class DesktopFacadeProvider extends GenericProvider implements IDesktopFacadeService {
	@Autowired
	private DefaultPartyUserRepository partyUserRepository;
	@Autowired
	private PartyPositionRepository partyPositionRepository;
	@Resource
	private PartyEmployeeRepository partyEmployeeRepository;
	
	@Resource
	private NewsRepository newsRepository;
	
	@Resource
	private NewsRightsRepository newsRightsRepository;
	
	@Resource
	private ResourcesRepository resourcesRepository;
	@Autowired
	private IBpmInitiatedService bpmInitiatedService;
	@Autowired
	private IBpmReceivedService bpmReceivedService;
	@Autowired
	private IBpmTaskChangeService bpmTaskChangeService;
	
	@Resource
	private InnerMessageRepository innerMessageRepository;
	
	/**
	 * Page number and row limit used by pendingMatters, alreadyMatters, completedMatters,
	 * myCompleted, myRequest, newProcess and favorites; changing them changes all of those lists,
	 * while the dashboard and taskChange build a no-argument APIRequest instead.
	 */
	private int pageNo = 1;
	private int limit = 15;
	
	@Override
	@ApiOperation(value = "个人信息", notes = "个人信息")
	public APIResult<Object> userInfo() {
		// The result ends up holding either the JSON profile or, when any lookup throws, the
		// desktop error state set in the catch.
		APIResult<Object> result = new APIResult<Object>();
		try {
			// Four lookups share the current user id: account data, positions and employee record,
			// plus the current org taken straight from the context.
			User currentUser = partyUserRepository.get(ContextUtil.getCurrentUserId());
			PartyEntity org = ContextUtil.getCurrentOrg();
			List<PartyPositionPo> position = partyPositionRepository.findByUserId(ContextUtil.getCurrentUserId());
			PartyEmployeePo employee = partyEmployeeRepository.get(ContextUtil.getCurrentUserId());
			JSONObject json = new JSONObject();
			json.put("userId", currentUser.getUserId());
			json.put("account", currentUser.getAccount());
			json.put("fullname", currentUser.getFullname());
			// Missing mobile, photo and address become empty strings, but email and gender are put
			// in as returned, possibly null.
			json.put("mobile", StringUtil.isEmpty(currentUser.getMobile())?"":currentUser.getMobile());
			json.put("photo", StringUtil.isEmpty(employee.getPhoto())?"":employee.getPhoto());
			json.put("email", employee.getEmail());
			json.put("gender", employee.getGender());
			json.put("address", StringUtil.isEmpty(employee.getAddress())?"":employee.getAddress());
			// Stays an empty string when the context has no current org.
			String orgName = "";
			if(BeanUtils.isNotEmpty(org)){
				orgName = org.getName();
			}
			json.put("orgName", orgName);
			// Position names are joined with commas; with no positions posName is an empty string.
			StringBuilder posNames = new StringBuilder("");
			if(BeanUtils.isNotEmpty(position)){
				for (PartyPositionPo partyPositionPo : position) {
					posNames.append(partyPositionPo.getName());
					posNames.append(",");
				}
				// Drops the trailing comma left by the loop: positions A and B give "A,B," and
				// then "A,B". It runs only inside the non-empty check, since on an empty builder
				// the length minus one is -1 and setLength would throw.
				posNames.setLength(posNames.length()-1);
			}
			json.put("posName", posNames.toString());
			result.setData(json);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;

	}

	@Override
	@ApiOperation(value = "待办事宜", notes = "待办事宜")
	public APIResult<List<?>> pendingMatters() {
		APIResult<List<?>> result = new APIResult<List<?>>();
		try { 
			// Asks for page pageNo with limit rows, which the fields set to 1 and 15.
			APIRequest request = new APIRequest(this.pageNo, this.limit);
			APIResult<APIPageList<BpmTaskPo>> taskResult = bpmReceivedService.pending(request);
			// A failed call, or a reply with missing data, becomes a BaseException carrying the
			// service's cause. The catch then reports it as a desktop error instead of returning
			// an empty list.
			if(!taskResult.isSuccess() || !BeanUtils.isNotEmpty(taskResult.getData())){
				throw new BaseException(taskResult.getCause());
			}
			result.setData(taskResult.getData().getDataResult());
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@Override
	@ApiOperation(value = "已办事宜", notes = "已办事宜")
	public APIResult<List<?>> alreadyMatters() {
		APIResult<List<?>> result = new APIResult<List<?>>();
		try {
			APIRequest request = new APIRequest(this.pageNo, this.limit);
			// Handled tasks come back as approval records (BpmApprovePo), not as process
			// instances.
			APIResult<APIPageList<BpmApprovePo>> handledResult = bpmReceivedService.handledTask(request);
			if(!handledResult.isSuccess() || !BeanUtils.isNotEmpty(handledResult.getData())){
				throw new BaseException(handledResult.getCause());
			}
			result.setData(handledResult.getData().getDataResult());
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@Override
	@ApiOperation(value = "办结事宜", notes = "办结事宜")
	public APIResult<List<?>> completedMatters() {
		APIResult<List<?>> result = new APIResult<List<?>>();
		try {
			APIRequest request = new APIRequest(this.pageNo, this.limit);
			// Adds the request parameter end=true before calling handled; the dashboard's
			// completed-matters count sends the same flag.
			request.addParameters("end", "true");
			APIResult<APIPageList<BpmInstPo>> handledResult = bpmReceivedService.handled(request);
			if(!handledResult.isSuccess() || !BeanUtils.isNotEmpty(handledResult.getData())){
				throw new BaseException(handledResult.getCause());
			}
			result.setData(handledResult.getData().getDataResult());
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@Override
	@ApiOperation(value = "我的办结", notes = "我的办结")
	public APIResult<List<?>> myCompleted() {
		APIResult<List<?>> result = new APIResult<List<?>>();
		try {
			APIRequest request = new APIRequest(this.pageNo, this.limit);
			// Same paging as the other lists but no extra parameters; the data are process
			// instances from bpmReceivedService.completed.
			APIResult<APIPageList<BpmInstPo>> handledResult = bpmReceivedService.completed(request);
			if(!handledResult.isSuccess() || !BeanUtils.isNotEmpty(handledResult.getData())){
				throw new BaseException(handledResult.getCause());
			}
			result.setData(handledResult.getData().getDataResult());
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "我的请求", notes = "我的请求")
	public APIResult<List<?>> myRequest() {
		APIResult<List<?>> result = new APIResult<List<?>>();
		try {
			// Instances the current user started, fetched from the initiated service rather than
			// the received one.
			APIResult<APIPageList<BpmInstPo>> requestResult = bpmInitiatedService.myRequest(new APIRequest(this.pageNo, this.limit));
			if(!requestResult.isSuccess() || !BeanUtils.isNotEmpty(requestResult.getData())){
				throw new BaseException(requestResult.getCause());
			}
			result.setData(requestResult.getData().getDataResult());
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "新建流程", notes = "新建流程")
	public APIResult<List<?>> newProcess() {
		APIResult<List<?>> result = new APIResult<List<?>>();
		try {
			// Returns process definitions (BpmDefinePo), not instances.
			APIResult<APIPageList<BpmDefinePo>> processNewResult = bpmInitiatedService.processNew(new APIRequest(this.pageNo, this.limit));
			if(!processNewResult.isSuccess() || !BeanUtils.isNotEmpty(processNewResult.getData())){
				throw new BaseException(processNewResult.getCause());
			}
			result.setData(processNewResult.getData().getDataResult());
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@Override
	@ApiOperation(value = "内部消息（未读消息）", notes = "内部消息（未读消息）")
	public APIResult<Map<String, List<?>>> unreadMessage() {
		APIResult<Map<String, List<?>>> result = new APIResult<Map<String, List<?>>>();
		try{
			// One page object, page 1 with 10 rows, is passed to all three queries.
			DefaultPage page = this.getDefaultPage();
			Map<String, Object> params = new HashMap<String, Object>();
			// isRead stays in params for all three calls; only messageType is overwritten before
			// each query. That makes the put-then-query order matter: moving a put after its query
			// would repeat the previous type.
			params.put("isRead", InnerMessagePo.IS_NOT_READ);
			params.put("messageType", "normal");
			List<InnerMessagePo> list1 = innerMessageRepository.queryMsgByUserId(ContextUtil.getCurrentUserId(),params,page);
			params.put("messageType", "system");
			List<InnerMessagePo> list2 = innerMessageRepository.queryMsgByUserId(ContextUtil.getCurrentUserId(),params,page);
			params.put("messageType", "bulletin");
			List<InnerMessagePo> list3 = innerMessageRepository.queryMsgByUserId(ContextUtil.getCurrentUserId(),params,page);
			// Each list is annotated in place before being placed in the map.
			setDurationTime(list1);
			setDurationTime(list2);
			setDurationTime(list3);
			// LinkedHashMap keeps the keys in the order normal, system, bulletin in the returned
			// data.
			Map<String, List<?>> map = new LinkedHashMap<String, List<?>>();
			map.put("normal", list1);
			map.put("system", list2);
			map.put("bulletin", list3);
			result.setData(map);
		}catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	/**
	 * Mutates each message in place, setting durationTime from DateUtil.timeAgo applied to its
	 * createTime with the yyyy-MM-dd pattern. An empty list leaves nothing to do.
	 */
	private void setDurationTime(List<InnerMessagePo> list){
		for(InnerMessagePo innerMessageVo : list){
			innerMessageVo.setDurationTime(DateUtil.timeAgo(innerMessageVo.getCreateTime(), "yyyy-MM-dd"));
		}
	}

	@Override
	@ApiOperation(value = "收藏", notes = "收藏")
	public APIResult<List<Favorites>> favorites() {
		APIResult<List<Favorites>> apiResult = new APIResult<List<Favorites>>();
		try {
			List<Favorites> result = new ArrayList<Favorites>();
			
			// Resource favorites depend on the current subsystem id read from the HTTP request.
			// With a blank id this block is skipped and the result holds only the bpm entry.
			String systemId = SubSystemUtil.getCurrentSystemId(RequestContext.getHttpServletRequest());
			if(StringUtil.isNotBlank(systemId)){
				//资源
				QueryFilter resourceQueryFilter = new DefaultQueryFilter();
				// Limits to the caller's favorites, passes the super-user flag into the query
				// parameters, and keeps only resources whose AR.SYSTEM_ID_ equals the current
				// system.
				resourceQueryFilter.addParamsFilter("favoritesUserId", ContextUtil.getCurrentUserId());
				resourceQueryFilter.addParamsFilter("isSuper", ContextUtil.isSuper());
				resourceQueryFilter.addFilter("AR.SYSTEM_ID_", systemId, QueryOP.EQUAL);
				List<ResourcesPo> resList = resourcesRepository.queryByFavorites(resourceQueryFilter);
				Favorites resourceFavorites = new Favorites();
				resourceFavorites.setKey("res");
				resourceFavorites.setUrl("/officeDesk/processCenter/myStartPro/favorites");
				resourceFavorites.setData(resList);
				result.add(resourceFavorites);
			}
			
			//流程
			APIRequest request = new APIRequest(this.pageNo, this.limit);
			// Sets the request page to page 1 with 20 rows after the request was built from pageNo
			// and limit.
			request.setRequestPage(new APIRequestPage(1, 20));
			APIResult<APIPageList<BpmDefinePo>> favoritedResult = bpmInitiatedService.favorited(request);
			List<BpmDefinePo> bpmList = null;
			// Unlike the list endpoints, an unsuccessful reply is not thrown. bpmList stays null
			// and the bpm entry is still added, with null data.
			if(favoritedResult.isSuccess()){
				bpmList = favoritedResult.getData().getDataResult();
			}
			// Both entries carry the same url and differ by key, res for resources and bpm for
			// process definitions.
			Favorites bpmFavorites = new Favorites();
			bpmFavorites.setKey("bpm");
			bpmFavorites.setUrl("/officeDesk/processCenter/myStartPro/favorites");
			bpmFavorites.setData(bpmList);
			result.add(bpmFavorites);
			apiResult.setData(result);
		} catch (Exception e) {
			this.setExceptionResult(apiResult, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return apiResult;

	}
	


	@Override
	@ApiOperation(value = "公告消息", notes = "公告消息")
	public APIResult<List<?>> getPubMessage() {
		APIResult<List<?>> result = new APIResult<List<?>>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("messageType", "bulletin");
			// No isRead parameter is set here, so bulletins are queried regardless of read state,
			// page 1 with 10 rows. unreadMessage's bulletin list, by contrast, adds the unread
			// flag.
			List<InnerMessagePo> list = innerMessageRepository.queryMsgByUserId(ContextUtil.getCurrentUserId(), params, this.getDefaultPage());
			setDurationTime(list);
			result.setData(list);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

	/**
	 * 包含（待办事宜、已办事宜、办结事宜、转办代理事宜、新建流程、我的请求、我的办结、我的草稿）
	 */
	@Override
	@ApiOperation(value = "仪表盘", notes = "仪表盘")
	public APIResult<List<Infobox>> getDashboard() {
		// Builds up to eight info boxes, each inside its own try. A failing or empty source is
		// logged and its box left out, so the list keeps the order below but may be shorter. The
		// outer catch only sees errors raised outside the sections.
		APIResult<List<Infobox>> result = new APIResult<List<Infobox>>();
		try {
			List<Infobox> list = new ArrayList<Infobox>();
			// 待办事宜
			try {
				// Counts use a no-argument APIRequest rather than pageNo and limit; each count is
				// the size of the data list that reply carries.
				APIRequest request = new APIRequest();
				APIResult<APIPageList<BpmTaskPo>> taskResult = bpmReceivedService.pending(request);
				if(!taskResult.isSuccess() || !BeanUtils.isNotEmpty(taskResult.getData())){
					throw new BaseException(taskResult.getCause());
				}
				List<?> list1 = taskResult.getData().getDataResult();
				Infobox infobox1 = new Infobox();
				infobox1.setIcon("fa-comments");
				infobox1.setColor("blue");
				// dataText is the row count as a string; for example, seven pending tasks give
				// "7".
				infobox1.setDataText(list1.size() + "");
				infobox1.setDataContent("待办事宜");
				infobox1.setUrl("/officeDesk/processCenter/pendingMatters");
				list.add(infobox1);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			// 已办事宜
			try {
				APIRequest request = new APIRequest();
				// This count sends end=true to handledTask, while alreadyMatters calls handledTask
				// without parameters.
				request.addParameters("end", "true");
				APIResult<APIPageList<BpmApprovePo>> handledResult = bpmReceivedService.handledTask(request);
				if(!handledResult.isSuccess() || !BeanUtils.isNotEmpty(handledResult.getData())){
					throw new BaseException(handledResult.getCause());
				}
				List<?> list2 = handledResult.getData().getDataResult();
				Infobox infobox2 = new Infobox();
				infobox2.setIcon("fa-flag");
				infobox2.setColor("red");
				infobox2.setDataText(list2.size() + "");
				infobox2.setDataContent("已办事宜");
				infobox2.setStatType(1);
				infobox2.setStatStatus(1);
				infobox2.setStatData((int) (Math.random() * 100) + "%");
				infobox2.setUrl("/officeDesk/processCenter/handledTasks");
				list.add(infobox2);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			// 办结事宜
			try {
				APIRequest request = new APIRequest();
				request.addParameters("end", "true");
				APIResult<APIPageList<BpmInstPo>> handledResult = bpmReceivedService.handled(request);
				if(!handledResult.isSuccess() || !BeanUtils.isNotEmpty(handledResult.getData())){
					throw new BaseException(handledResult.getCause());
				}
				List<?> list3 = handledResult.getData().getDataResult();
				Infobox infobox3 = new Infobox();
				infobox3.setIcon("fa-check");
				infobox3.setColor("green");
				infobox3.setDataText(list3.size() + "");
				infobox3.setDataContent("办结事宜");
				infobox3.setUrl("/officeDesk/processCenter/myUndertakePro/completedMatters");
				list.add(infobox3);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			// 转办代理事宜
			try {
				// The transfer and agent count comes from the task change service, the same source
				// as taskChange.
				APIResult<APIPageList<BpmTaskChangePo>> changeResult = bpmTaskChangeService.query(new APIRequest());
				if(!changeResult.isSuccess() || !BeanUtils.isNotEmpty(changeResult.getData())){
					throw new BaseException(changeResult.getCause());
				}
				List<?> list4 = changeResult.getData().getDataResult();
				Infobox infobox4 = new Infobox();
				infobox4.setIcon("fa-share");
				infobox4.setColor("red-pink");
				infobox4.setDataText(list4.size() + "");
				infobox4.setDataContent("转办代理事宜");
				infobox4.setUrl("/officeDesk/processCenter/myUndertakePro/delegateMatters");
				list.add(infobox4);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			// 新建流程
			try {
				// Counts the process definitions the new-process list would show, using the
				// default request.
				APIResult<APIPageList<BpmDefinePo>> processNewResult = bpmInitiatedService.processNew(new APIRequest());
				if(!processNewResult.isSuccess() || !BeanUtils.isNotEmpty(processNewResult.getData())){
					throw new BaseException(processNewResult.getCause());
				}
				List<?> list5 = processNewResult.getData().getDataResult();
				Infobox infobox5 = new Infobox();
				infobox5.setIcon("fa-file-o");
				infobox5.setColor("green-meadow");
				infobox5.setDataText(list5.size() + "");
				infobox5.setDataContent("新建流程");
				infobox5.setUrl("/officeDesk/processCenter/newProcess");
				list.add(infobox5);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			// 我的请求
			try {
				APIResult<APIPageList<BpmInstPo>> requestResult = bpmInitiatedService.myRequest(new APIRequest());
				if(!requestResult.isSuccess() || !BeanUtils.isNotEmpty(requestResult.getData())){
					throw new BaseException(requestResult.getCause());
				}
				List<?> list6 = requestResult.getData().getDataResult();
				Infobox infobox6 = new Infobox();
				infobox6.setIcon("fa-hand-o-up");
				infobox6.setColor("blue-madison");
				infobox6.setDataText(list6.size() + "");
				infobox6.setDataContent("我的请求");
				infobox6.setUrl("/officeDesk/processCenter/myStartPro/myRequest");
				list.add(infobox6);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			// 我的办结
			try {
				// The completed count calls bpmReceivedService.completed, the same source as
				// myCompleted.
				APIResult<APIPageList<BpmInstPo>> completedResult = bpmReceivedService.completed(new APIRequest());
				if(!completedResult.isSuccess() || !BeanUtils.isNotEmpty(completedResult.getData())){
					throw new BaseException(completedResult.getCause());
				}
				List<?> list7 = completedResult.getData().getDataResult();
				Infobox infobox7 = new Infobox();
				infobox7.setIcon("fa-check-square-o");
				infobox7.setColor("grey-steel");
				infobox7.setDataText(list7.size() + "");
				infobox7.setDataContent("我的办结");
				infobox7.setStatType(2);
				infobox7.setStatStatus(2);
				infobox7.setStatData((int) (Math.random() * 100) + "%");
				infobox7.setUrl("/officeDesk/processCenter/myStartPro/myCompleted");
				list.add(infobox7);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			// 我的草稿
			try {
				// Draft count comes from bpmInitiatedService.myDraft, which has no list endpoint
				// in this class.
				APIResult<APIPageList<BpmInstPo>> draftResult = bpmInitiatedService.myDraft(new APIRequest());
				if(!draftResult.isSuccess() || !BeanUtils.isNotEmpty(draftResult.getData())){
					throw new BaseException(draftResult.getCause());
				}
				List<?> list8 = draftResult.getData().getDataResult();
				Infobox infobox8 = new Infobox();
				infobox8.setIcon("fa-pencil-square-o");
				infobox8.setColor("yellow-crusta");
				infobox8.setDataText(list8.size() + "");
				infobox8.setDataContent("我的草稿");
				infobox8.setUrl("/officeDesk/processCenter/myStartPro/myDrafts");
				list.add(infobox8);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			result.setData(list);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@Override
	@ApiOperation(value = "获取公告", notes = "获取公告")
	public APIResult<List<NewsPo>> getNews() {
		// Super users get every published news item with no visibility filter. Other users are
		// limited to news ids granted to their current org through newsRightsRepository. When the
		// org has no grants, or there is no current org, they see public news instead.
		APIResult<List<NewsPo>> result = new APIResult<List<NewsPo>>();
		try{
			QueryFilter queryFilter = new DefaultQueryFilter();
			boolean isSuper = ContextUtil.isSuper();
			if(!isSuper) {
				if(BeanUtils.isNotEmpty(ContextUtil.getCurrentOrg())) {
					String orgId = ContextUtil.getCurrentOrg().getId();
					// A non-empty id list goes in as a params filter on ID_ in place of the public
					// filter, not together with it, so news granted to the org need not be public.
					List<String> newsIdStrList = newsRightsRepository.getNewsIdList(orgId);
					if(BeanUtils.isNotEmpty(newsIdStrList)) {
						// 按当前组织获取公告
						queryFilter.addParamsFilter("ID_", newsIdStrList);
					} else {
						// 查询公共公告
						queryFilter.addFilter("IS_PUBLIC_", "yes", QueryOP.EQUAL);
					}
				} else {
					// 查询公共公告
					queryFilter.addFilter("IS_PUBLIC_", "yes", QueryOP.EQUAL);
				}
			}
			// 只获取已发布的公告
			queryFilter.addFilter("STATUS_", NewsStatus.PUBLISH.getValue(), QueryOP.EQUAL);
			result.setData(newsRepository.query(queryFilter));
		}catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	@Override
	@ApiOperation(value = "转办事务", notes = "转办事务")
	public APIResult<List<?>> taskChange() {
		APIResult<List<?>> result = new APIResult<List<?>>();
		try {
			// Uses a no-argument APIRequest, not pageNo and limit, so its paging matches the
			// dashboard's transfer count.
			APIResult<APIPageList<BpmTaskChangePo>> changeResult = bpmTaskChangeService.query(new APIRequest());
			// As in the other list endpoints, an unsuccessful or empty reply is turned into a
			// BaseException and reported through the catch.
			if(!changeResult.isSuccess() || !BeanUtils.isNotEmpty(changeResult.getData())){
				throw new BaseException(changeResult.getCause());
			}
			result.setData(changeResult.getData().getDataResult());
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	/**
	 * Returns a fresh page object on each call, page 1 with 10 rows, for the inner-message
	 * queries. A caller may share one instance across several queries, as unreadMessage does.
	 */
	private DefaultPage getDefaultPage(){
		DefaultPage page = new DefaultPage();
		page.setPage(1);
		page.setLimit(10);
		return page;
	}


}
