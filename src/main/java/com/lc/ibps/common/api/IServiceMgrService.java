/*
 * Declares the management endpoints for service definitions: saving, tree listing, loading,
 * removing, parsing, WSDL import, testing and name search. It shares the /service prefix with
 * IServiceService, so paths in both interfaces must stay distinct.
 */
package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;

/**
 * 服务管理
 */
@RequestMapping("/service")
@ResponseBody
public interface IServiceMgrService {
	@PostMapping("/save")
	APIResult<Void> save(ServicePo servicePo);

	/**
	 * localNeeded is a Boolean, so a caller can leave it null.
	 */
	@GetMapping("/getTreeData")
	APIResult<List<ServicePo>> getTreeData(Boolean localNeeded);

	@GetMapping("/load")
	APIResult<ServicePo> load(String serviceId);

	/**
	 * Accepts several ids in one call.
	 */
	@PostMapping("/remove")
	APIResult<Void> remove(String[] serviceIds);

	/**
	 * Uses the same type and parentId pair as the WSDL endpoints.
	 */
	@PostMapping("/parseService")
	APIResult<Void> parseService(String url, String method, String type, String parentId);

	/**
	 * Takes the same arguments as loadWsdl and also returns the service list built from the WSDL.
	 */
	@PostMapping("/addWsdl")
	APIResult<List<ServicePo>> addWsdl(String wsdl, String type, String parentId);

	@PostMapping("/loadWsdl")
	APIResult<List<ServicePo>> loadWsdl(String wsdl, String type, String parentId);

	@PostMapping("/testService")
	APIResult<Object> testService(ServicePo servicePo);

	@GetMapping("/findByName")
	APIResult<List<ServicePo>> findByName(String name);
}
