/*
 * Declares endpoints for parsing, testing, running and loading services, also mapped under
 * /service. The paths must not clash with those of IServiceMgrService.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;
import com.lc.ibps.common.vo.ServiceExecuteVo;

/**
 * 服务执行
 */
@RequestMapping("/service")
@ResponseBody
public interface IServiceService {
	@PostMapping("/parseService4NodeDef")
	APIResult<Void> parseService4NodeDef(String url, String method);

	@PostMapping("/testService4NodeDef")
	APIResult<Object> testService4NodeDef(ServicePo servicePo);

	/**
	 * The ServiceExecuteVo carries the key that selects the service and the named arguments for
	 * the run.
	 */
	@PostMapping("/execute")
	APIResult<Object> execute(ServiceExecuteVo serviceExecuteVo);

	/**
	 * Looks the service up by its key instead of its id.
	 */
	@GetMapping("/loadByKey")
	APIResult<ServicePo> loadByKey(String key);
}
