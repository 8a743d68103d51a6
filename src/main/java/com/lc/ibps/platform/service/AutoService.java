/*
 * Discovers every service registered with the discovery client and, for each of its instances,
 * asks one AuthAppApi domain object to import the API description served at that instance's
 * /v2/api-docs path. The caller's mode and an inner-authorization header are passed to each
 * import, and a failed import is logged without stopping the loop.
 */
package com.lc.ibps.platform.service;

import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.stereotype.Service;

@Service
public class AutoService {
	private Logger logger = LoggerFactory.getLogger(getClass());

	@Resource
	private AuthAppApiRepository authAppApiRepository;
	@Resource
	private DiscoveryClient discoveryClient;

	/**
	 * 自动导入新的api
	 */
	public void autoImportApi(String mode) {
		AuthAppApi authAppApi = authAppApiRepository.newInstance();

		List<String> services = discoveryClient.getServices();
		List<ServiceInstance> instances = null;
		StringBuilder urlBuilder = new StringBuilder();
		// Filled only after a successful import and checked once per service, so every instance of
		// a service is still tried in the inner loop.
		Map<String, Integer> record = new HashMap<String, Integer>();

		Header header = new BasicHeader("X-Authorization-inner", "Y");
		for (String service : services) {
			if (record.containsKey(service)) {
				continue;
			}

			instances = discoveryClient.getInstances(service);
			for (ServiceInstance instance : instances) {
				// Clearing the shared builder stops each URL from being appended to the previous
				// one.
				urlBuilder.setLength(0);
				urlBuilder.append("http://").append(instance.getHost()).append(":").append(instance.getPort()).append("/v2/api-docs");
				LogUtil.info(logger, "Import {} api from url ==> {}", service, urlBuilder.toString());
				try {
					authAppApi.importApi(urlBuilder.toString(), mode, header);
					record.put(service, 0);
				} catch (Exception e) {
					LogUtil.error(logger, e, "Import api error");
				}
			}

		}
	}

}
