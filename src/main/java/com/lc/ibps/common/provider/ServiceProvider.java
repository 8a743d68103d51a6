/*
 * Manages a registry of callable services and runs the registered calls over HTTP or SOAP. It
 * covers save, tree listing, load, delete, WSDL import and lookup by key or name. The save, tree,
 * load and remove endpoints switch the thread's data source through setDataSource and clear it in
 * a finally block. The test endpoints check the address with validateServiceUrl, then testService2
 * chooses REST or web service by the address suffix and fills parameters from each parameter's
 * test value. execute loads a service by key and resolves each parameter as dynamic, fixed or
 * script-produced before calling restfulHandler or WebServiceClient; every endpoint reports
 * failures through setExceptionResult with the ERROR_SERVICE state instead of throwing.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.ResourceEnum;
import com.lc.ibps.api.base.constants.ServiceEnum;
import com.lc.ibps.api.base.constants.SourceEnum;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DataSourceUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.service.api.model.InvokeCmd;
import com.lc.ibps.base.service.api.model.InvokeResult;
import com.lc.ibps.base.service.model.impl.DefaultInvokeCmd;
import com.lc.ibps.base.service.ws.WebServiceClient;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IServiceMgrService;
import com.lc.ibps.common.api.IServiceService;
import com.lc.ibps.common.serv.persistence.entity.ServiceParamPo;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;
import com.lc.ibps.common.serv.repository.ServiceRepository;
import com.lc.ibps.common.vo.ServiceExecuteVo;
import com.lc.ibps.components.httpclient.http.ApacheHttpClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;
import javax.validation.Valid;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.fluent.Request;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicNameValuePair;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 服务 Provider内部实现类
 */
@Api(tags = {"服务管理"}, value = "服务管理")
@Service
public class ServiceProvider extends GenericProvider implements IServiceService,IServiceMgrService {

    // Repository used for reading, querying and WSDL parsing of service records, and as the
    // factory for the domain objects that perform writes.
    @Resource
    private ServiceRepository serviceRepository;

    // Groovy engine used only to evaluate SCRIPT-type parameters when execute resolves parameter
    // values.
    @Resource
    private GroovyScriptEngine scriptEngine;

    @ApiOperation(value = "保存服务", notes = "保存服务")
    @Override
    public APIResult<Void> save(@ApiParam(name = "servicePo", value = "服务对象", required = true) @RequestBody(required = true) ServicePo servicePo) {
        // The data source is switched before the domain object is built so the cascade save writes
        // to the default store. The finally block clears the switch so the pooled thread does not
        // keep it for the next request.
        APIResult<Void> result = new APIResult<Void>();
        try {
            logger.info("com.lc.ibps.common.provider.ServiceProvider.save()--->servicePo: {}", servicePo.toString());
            this.setDataSource();
            com.lc.ibps.common.serv.domain.Service service = serviceRepository.newInstance(servicePo);
            service.saveCascade(servicePo);
            result.setMessage("保存服务成功");
        } catch (Exception e) {
            this.setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), StateEnum.ERROR_SERVICE.getText(), e);
        } finally {
        	DbContextHolder.clearDataSource();
        }
        return result;
    }

    @ApiOperation(value = "获取服务树", notes = "获取服务树")
    @Override
    public APIResult<List<ServicePo>> getTreeData(@ApiParam(name = "localNeeded", value = "是否构造本地节点", required = false) @RequestParam(name = "localNeeded", required = false, defaultValue = "true") Boolean localNeeded) {
        APIResult<List<ServicePo>> result = new APIResult<List<ServicePo>>();
        try {
            logger.info("com.lc.ibps.common.provider.ServiceProvider.getTreeData()--->localNeeded: {}", localNeeded);
            this.setDataSource();
            List<ServicePo> pos = serviceRepository.findAll();
            // Appends one extra node with id "0" and parent "-1" after the stored entries, so the
            // client receives that node in addition to the repository rows.
            this.buildRoot(localNeeded, pos);
            result.setData(pos);
            result.setMessage("获取服务树成功");
        } catch (Exception e) {
            this.setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), StateEnum.ERROR_SERVICE.getText(), e);
        } finally {
        	DbContextHolder.clearDataSource();
        }
        return result;
    }

    @ApiOperation(value = "获取服务信息", notes = "获取服务信息")
    @Override
    public APIResult<ServicePo> load(@ApiParam(name = "serviceId", value = "服务Id", required = true) @RequestParam(name = "serviceId", required = true) String serviceId) {
        APIResult<ServicePo> result = new APIResult<ServicePo>();
        try {
            logger.info("com.lc.ibps.common.provider.ServiceProvider.load()--->serviceId: {}", serviceId);
            this.setDataSource();
            ServicePo data = serviceRepository.loadCascade(serviceId);
            result.setData(data);
            result.setMessage("获取服务信息");
        } catch (Exception e) {
            this.setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), StateEnum.ERROR_SERVICE.getText(), e);
        } finally {
        	DbContextHolder.clearDataSource();
        }
        return result;
    }

    @ApiOperation(value = "删除服务", notes = "删除服务")
    @Override
    public APIResult<Void> remove(@ApiParam(name = "serviceIds", value = "服务Id数组", required = true) @RequestParam(name = "serviceIds", required = true) String[] serviceIds) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            logger.info("com.lc.ibps.common.provider.ServiceProvider.remove()--->serviceIds: {}", Arrays.toString(serviceIds));
            this.setDataSource();
            // A blank domain instance is enough here because the ids to delete are passed directly
            // to deleteByIds as one array.
            com.lc.ibps.common.serv.domain.Service service = serviceRepository.newInstance();
            service.deleteByIds(serviceIds);
            result.setMessage("删除服务");
        } catch (Exception e) {
            this.setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), StateEnum.ERROR_SERVICE.getText(), e);
        } finally {
        	DbContextHolder.clearDataSource();
        }
        return result;
    }

    @ApiOperation(value = "解析服务地址", notes = "解析服务地址")
    @Override
    public APIResult<Void> parseService(@ApiParam(name = "url", value = "服务地址", required = true) @RequestParam(name = "url", required = true) String url,
                                        @ApiParam(name = "method", value = "请求方式", required = false) @RequestParam(name = "method", required = false, defaultValue = "POST") String method,
                                        @ApiParam(name = "type", value = "类型", required = true) @RequestParam(name = "type", required = true) String type,
                                        @ApiParam(name = "parentId", value = "父节点", required = false) @RequestParam(name = "parentId", required = false, defaultValue = "2") String parentId) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            logger.info("com.lc.ibps.common.provider.ServiceProvider.parseService()--->url: {}, method: {}, type: {}, parentId: {}", url, method, type, parentId);
            // A local service is stored as a path, so it is prefixed with the application's base
            // URL. For example, "/api/x" becomes base URL + "/api/x", which lets the http/https
            // check below apply to a full address.
            if (ResourceEnum.LOCAL.getCode().equals(type)) {
                url = AppUtil.getBaseUrl() + url;
            }
            // The result is passed as null, so only the format checks run and no WSDL is parsed
            // here.
            this.validateServiceUrl(null, url, method, parentId, type);
            result.setMessage("解析服务地址成功");
        } catch (Exception e) {
            this.setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), StateEnum.ERROR_SERVICE.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "添加wsdl服务", notes = "添加wsdl服务")
    @Override
    public APIResult<List<ServicePo>> addWsdl(@ApiParam(name = "wsdl", value = "服务地址", required = true) @RequestParam(name = "wsdl", required = true) String wsdl,
                                              @ApiParam(name = "type", value = "类型", required = true) @RequestParam(name = "type", required = true, defaultValue = "remote") String type,
                                              @ApiParam(name = "parentId", value = "父节点", required = true) @RequestParam(name = "parentId", required = false, defaultValue = "2") String parentId) {
        APIResult<List<ServicePo>> result = new APIResult<List<ServicePo>>();
        try {
            logger.info("com.lc.ibps.common.provider.ServiceProvider.addWsdl()--->wsdl: {}, type: {}, parentId: {}", wsdl, type, parentId);
            // Passing the result lets validateServiceUrl put the parsed services into the data
            // when the address ends in "?wsdl" or "?WSDL". The repository is then asked for the
            // services again, and those are what get saved.
            this.validateServiceUrl(result, wsdl, null, parentId, type);
            List<ServicePo> services = serviceRepository.loadByWsdl(parentId, type, wsdl);
            com.lc.ibps.common.serv.domain.Service service = serviceRepository.newInstance();
            service.save(services);
            result.setMessage("添加wsdl服务");
        } catch (Exception e) {
            this.setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), StateEnum.ERROR_SERVICE.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "加载wsdl服务", notes = "加载wsdl服务")
    @Override
    public APIResult<List<ServicePo>> loadWsdl(@ApiParam(name = "wsdl", value = "服务地址", required = true) @RequestParam(name = "wsdl", required = true) String wsdl,
                                               @ApiParam(name = "type", value = "类型", required = true) @RequestParam(name = "type", required = true, defaultValue = "remote") String type,
                                               @ApiParam(name = "parentId", value = "父节点", required = true) @RequestParam(name = "parentId", required = false, defaultValue = "2") String parentId) {
        APIResult<List<ServicePo>> result = new APIResult<List<ServicePo>>();
        try {
            logger.info("com.lc.ibps.common.provider.ServiceProvider.loadWsdl()--->wsdl: {}, type: {}, parentId: {}", wsdl, type, parentId);
            // Preview only: nothing is saved. Data is filled only when the address ends in "?wsdl"
            // or "?WSDL"; otherwise the result carries just the message.
            this.validateServiceUrl(result, wsdl, null, parentId, type);
            result.setMessage("加载wsdl服务");
        } catch (Exception e) {
            this.setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), StateEnum.ERROR_SERVICE.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "测试服务", notes = "测试服务")
    @Override
    public APIResult<Object> testService(@ApiParam(name = "servicePo", value = "服务对象", required = true) @RequestBody(required = true) @Valid ServicePo servicePo) {
        APIResult<Object> result = new APIResult<Object>();
        try {
            logger.info("com.lc.ibps.common.provider.ServiceProvider.testService()--->servicePo: {}", servicePo.toString());
            String address = servicePo.getAddress();
            String type = servicePo.getType();
            String parentId = servicePo.getParentId();
            String method = servicePo.getMethod();
            // The rewritten address is also written back onto the po, because testService2 reads
            // the address from the po rather than from this local variable.
            if (ResourceEnum.LOCAL.getCode().equals(type)) {
                address = AppUtil.getBaseUrl() + address;
                servicePo.setAddress(address);
            }
            this.validateServiceUrl(null, address, method, parentId, type);
            Object testResult = this.testService2(servicePo);
            result.setData(testResult);
            result.setMessage("测试服务成功");
        } catch (Exception e) {
            this.setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), StateEnum.ERROR_SERVICE.getText(), e);
        }
        return result;
    }

    /**
     * 设置数据源，切换成默认数据源
     * @throws SQLException
     */
    private void setDataSource() throws SQLException{
    	// If the default alias is already "dataSource_default" (compared ignoring case), nothing
    	// changes. Otherwise the data source under that alias is bound to the current thread
    	// together with its detected database type. Any caller that runs this must clear the
    	// binding with DbContextHolder.clearDataSource, as the endpoints do in finally.
    	String defaultDsAlias = DataSourceUtil.getDefaultDsAlias();
	    if(!defaultDsAlias.equalsIgnoreCase("dataSource_default")){
		    DataSource dataSource = DataSourceUtil.getDataSourceByAlias("dataSource_default");
		    String dbType = DataSourceUtil.getDefaultDbType();
            try {
                dbType = DbUtil.getDbTypeByDataSource(dataSource);
            } catch (SQLException e) {
                throw new BaseException("数据源异常");
            }
            DbContextHolder.setDataSource("dataSource_default", dbType);
	    }
    }

    /**
     * 构造根节点
     * @param localNeeded
     * @param serviceList
     */
    private void buildRoot(Boolean localNeeded, List<ServicePo> serviceList) {
        // Builds the synthetic top node and adds it to the end of the passed list, which the
        // caller then returns as-is.
        ServicePo service = new ServicePo();
        service.setId("0");
        service.setName("服务");
        service.setParentId("-1");
        serviceList.add(service);
    }

    private void validateServiceUrl(APIResult<List<ServicePo>> result, String target, String method, String parentId, String type) {
        if (StringUtil.isBlank(target)) {
            throw new BaseException("服务地址为空");
        }
        final String prefix = "http://";
        final String prefixs = "https://";
        if (!(target.startsWith(prefixs) || target.startsWith(prefix))) {
            throw new BaseException("服务地址无效，请以https://或http://开头");
        }
        if (target.length() <= prefix.length()) {
            throw new BaseException("服务地址不完整");
        }
        // 仅判断IP以上路径是否符合规范，其余不应进行判断
        String[] urlArr = target.split("/");
        if (urlArr.length < 3) {
            throw new BaseException("服务地址不完整");
        }
        // The suffix match covers only the two exact spellings "?wsdl" and "?WSDL"; an address
        // ending in "?Wsdl" is not parsed.
        if (BeanUtils.isNotEmpty(result)) {
            // wsdl使用时，对地址特殊处理
            if (target.endsWith("?wsdl") || target.endsWith("?WSDL")) {
                List<ServicePo> services = serviceRepository.loadByWsdl(parentId, type, target);
                result.setData(services);
            }
        }
    }

    @ApiOperation(value = "解析服务地址", notes = "解析服务地址")
    @Override
    public APIResult<Void> parseService4NodeDef(@ApiParam(name = "url", value = "服务地址", required = true) @RequestParam(name = "url", required = true) String url,
                                        @ApiParam(name = "method", value = "请求方式", required = false) @RequestParam(name = "method", required = false, defaultValue = "POST") String method) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            logger.info("com.lc.ibps.common.provider.ServiceProvider.parseService4NodeDef()--->url: {}, method: {}", url, method);
            // Uses the three-argument overload. The result is non-null, so a WSDL address is
            // parsed here and its services are returned in the result.
            this.validateServiceUrl(result, url, method);
        } catch (Exception e) {
            this.setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), StateEnum.ERROR_SERVICE.getText(), e);
        }
        return result;
    }

    // Same format checks as the five-argument overload. Because the result is APIResult<Void>,
    // parsed WSDL services are stored as the variable "data" instead of as the result data, and
    // loadByWsdl receives null for both the parent id and the type.
    private void validateServiceUrl(APIResult<Void> result, String target, String method) {
        if (StringUtil.isBlank(target)) {
            throw new BaseException("服务地址为空");
        }
        final String prefix = "http://";
        final String prefixs = "https://";
        if (!(target.startsWith(prefixs) || target.startsWith(prefix))) {
            throw new BaseException("服务地址无效，请以https://或http://开头");
        }
        if (target.length() <= prefix.length()) {
            throw new BaseException("服务地址不完整");
        }
        // 仅判断IP以上路径是否符合规范，其余不应进行判断
        String[] urlArr = target.split("/");
        if (urlArr.length < 3) {
        	throw new BaseException("服务地址不完整");
        }
        if (BeanUtils.isNotEmpty(result)) {
            // wsdl使用时，对地址特殊处理
            if (target.endsWith("?wsdl") || target.endsWith("?WSDL")) {
                List<ServicePo> services = serviceRepository.loadByWsdl(null, null, target);
                result.addVariable("data", services);
            }
        }
    }

    @ApiOperation(value = "测试服务", notes = "测试服务")
    @Override
    public APIResult<Object> testService4NodeDef(@ApiParam(name = "servicePo", value = "服务对象", required = true) @RequestBody(required = true) @Valid ServicePo servicePo) {
        APIResult<Object> result = new APIResult<Object>();
        try {
            logger.info("com.lc.ibps.common.provider.ServiceProvider.testService4NodeDef()--->servicePo: {}", servicePo.toString());
            String address = servicePo.getAddress();
            String method = servicePo.getMethod();
            // No base-URL prefixing is done here, so the address on the po must already be
            // absolute to pass validation.
            this.validateServiceUrl(null, address, method);
            Object testResult = this.testService2(servicePo);
            result.setData(testResult);
            result.setMessage("测试服务");
        } catch (Exception e) {
            this.setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), StateEnum.ERROR_SERVICE.getText(), e);
        }
        return result;
    }

    /**
     * 测试服务
     *
     * @param servicePo
     * @return
     */
    private Object testService2(ServicePo servicePo) {
        // Calls the described service once using each parameter's test value. Web-service faults
        // are returned as their message rather than thrown, so the calling endpoint still reports
        // success. REST calls support only POST and GET.
        String target = servicePo.getAddress();
        String method = servicePo.getMethod();
        String namespace = servicePo.getNamespace();
        String operation = servicePo.getOperation();
        String soapAction = servicePo.getSoapAction();
        String returnType = servicePo.getReturnType();
        String suffix = "wsdl";
        String suffixs = "WSDL";
        String serviceTypeRestful = ServiceEnum.RESTFUL.getCode();
        String serviceTypeWebservice = ServiceEnum.WEBSERVICE.getCode();
        // 默认restful,通过webservice地址以wsdl结尾判断
        String serviceType = serviceTypeRestful;
        if (target.endsWith(suffix) || target.endsWith(suffixs)) {
            serviceType = serviceTypeWebservice;
        }
        Object result = null;
        if (serviceTypeRestful.equals(serviceType)) {
            // No custom headers are sent; null is passed both to the fluent request and to
            // ApacheHttpClient.
            Header[] headers = null;
            if (HttpMethod.POST.name().equalsIgnoreCase(method)) {
                List<NameValuePair> nameValuePairs = this.getNameValuePair(servicePo);
                // A POST with exactly one "text" parameter sends that parameter's test value as a
                // JSON body, for example {"a":1}. Any other POST hands all name/value pairs to
                // ApacheHttpClient.doPost.
                if (this.isBodyRequest(servicePo)) {
                    // 设置请求头
                    Request request = Request.Post(target);
                    request.setHeaders(headers);
                    request.bodyString(nameValuePairs.get(0).getValue(), ContentType.APPLICATION_JSON);
                    try {
                        // The response body is decoded as UTF-8, and I/O failures are wrapped in
                        // BaseException so the endpoint's catch reports them.
                        result = request.execute().returnContent().asString(Consts.UTF_8);
                    } catch (IOException e) {
                        throw new BaseException(e);
                    }
                } else {
                    result = ApacheHttpClient.doPost(target, nameValuePairs, headers);
                }
            } else if (HttpMethod.GET.name().equalsIgnoreCase(method)) {
                Map<String, String> paramMap = this.setGetParams(servicePo);
                result = ApacheHttpClient.doGet(target, paramMap, headers);
            } else {
            	throw new BaseException("服务请求类型暂不支持，目前支持类型：POST、GET");
            }
        } else if (serviceTypeWebservice.equals(serviceType)) {
            InvokeCmd cmd = new DefaultInvokeCmd();
            cmd.setAddress(target);
            cmd.setOperatorNamespace(namespace);
            cmd.setOperatorName(operation);
            cmd.setReturnType(returnType);
            // SOAP parameters are sent as one JSON object built from the same name-to-test-value
            // map that GET uses.
            String jsonParam = buildParamJson(servicePo);
            cmd.setJsonParam(jsonParam);
            // The SOAP-action flag is on only when the stored value is exactly "Y"; null or
            // lowercase "y" turns it off.
            cmd.setSoapAction("Y".equals(soapAction));
            WebServiceClient webServiceClient = AppUtil.getBean(WebServiceClient.class);
            InvokeResult iresult = webServiceClient.invoke(cmd);
            // A fault becomes the exception's message as the test result instead of an error.
            if (iresult.isFault()) {
                result = iresult.getException().getMessage();
            } else {
                result = iresult.getJson();
            }

        } else {
            throw new BaseException("服务类型暂不支持，目前支持类型：restful、webservice");
        }
        return result;
    }

    /**
     * 是否为请求体方式提交
     * @param servicePo
     * @return
     */
    private boolean isBodyRequest(ServicePo servicePo) {
        // True only when there is exactly one parameter, the method is POST (ignoring case) and
        // that parameter's data type is exactly "text".
        List<ServiceParamPo> params = servicePo.getServiceParams();
        if (params.size() == 1 && HttpMethod.POST.name().equalsIgnoreCase(servicePo.getMethod())) {
            ServiceParamPo param = params.get(0);
            if ("text".equals(param.getDataType())) {
                return true;
            }
        }
        return false;
    }

    // Converts each parameter into a pair of its name and its test value, in list order. A blank
    // name throws. A required ("Y") parameter with an empty test value throws, naming the
    // parameter. An empty optional value is sent as "".
    private List<NameValuePair> getNameValuePair(ServicePo servicePo) {
        if (BeanUtils.isEmpty(servicePo)) {
            return null;
        }
        List<ServiceParamPo> params = servicePo.getServiceParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        Object name = "";
        Object required = "";
        Object value = "";
        for (ServiceParamPo param : params) {
            name = param.getName();
            if (BeanUtils.isEmpty(name)) {
            	throw new BaseException("服务参数名为空！");
            }
            required = param.getIsRequire();
			value = param.getTestValue();
			// For example, a parameter "id" with isRequire "Y" and no test value stops the test
			// with "服务参数【id】值为空！" before any request is made.
			if ("Y".equals(required.toString()) && BeanUtils.isEmpty(value)) {
	        	throw new BaseException("服务参数【"+name.toString()+"】值为空！");
			}
            value = BeanUtils.isEmpty(value) ? "" : value;
            nameValuePairs.add(new BasicNameValuePair(name.toString(), value.toString()));
        }
        return nameValuePairs;
    }

    // Flattens the pairs into a map. If two parameters share a name, the later one in the list
    // overwrites the earlier, so only one value per name reaches GET or the SOAP JSON.
    private Map<String, String> setGetParams(ServicePo servicePo) {
        Map<String, String> params = new HashMap<String, String>();
        List<NameValuePair> nameValuePairs = getNameValuePair(servicePo);
        if (BeanUtils.isNotEmpty(nameValuePairs)) {
            for (NameValuePair nameValuePair : nameValuePairs) {
                params.put(nameValuePair.getName(), nameValuePair.getValue());
            }
        }
        return params;
    }

    // Produces a JSON object such as {"id":"7"}. Because the source is a HashMap, key order in the
    // string is not fixed.
    private String buildParamJson(ServicePo servicePo) {
        Map<String, String> params = setGetParams(servicePo);
        return JacksonUtil.toJsonString(params);
    }

    @ApiOperation(value = "运行服务", notes = "运行服务")
	@Override
	public APIResult<Object> execute(@ApiParam(name="serviceExecuteVo", value="运行服务对象",required = true ) @RequestBody(required = true) ServiceExecuteVo serviceExecuteVo) {
        // Runs a stored service by key with caller-supplied values for its dynamic parameters.
        // Errors from the call itself are either rethrown or only logged, depending on the
        // service's ignore-exception setting.
        APIResult<Object> apiResult = new APIResult<Object>();
        try{
            String key = serviceExecuteVo.getKey();
            Map<String, Object> params = serviceExecuteVo.getParams();
            // A missing key is reported as an error naming the key rather than being treated as an
            // empty call.
            ServicePo service = serviceRepository.loadCascadeByKey(key);
            if(BeanUtils.isEmpty(service)){
                logger.warn("服务标识{}不存在，请检查服务数据！", key);
                throw new BaseException("服务标识【"+key+"】不存在，请检查服务数据！");
            }
            logger.debug("=========执行后置服务标识：{}，是否忽略异常：{}=========>",service.getKey(),service.getIgnoreException());
            List<ServiceParamPo> serviceParams = service.getServiceParams();
            Object result = null;
            String url = service.getAddress();
            String method = service.getMethod();
            String serviceType = service.getServiceType();
            // This inner try applies the ignore-exception policy only to the call; a missing
            // service above always fails.
            try{
                if(ServiceEnum.RESTFUL.getCode().equalsIgnoreCase(serviceType)){
                    result = restfulHandler(url, method, serviceParams, params);
                }else if(ServiceEnum.REQUEST.getCode().equalsIgnoreCase(serviceType)){
                    //构建内部系统地址
                    url = AppUtil.getBaseUrl() + url;
                    result = restfulHandler(url, method, serviceParams, params);
                } else if(ServiceEnum.WEBSERVICE.getCode().equalsIgnoreCase(serviceType)){
                    InvokeCmd cmd = new DefaultInvokeCmd();
                    cmd.setAddress(url);
                    cmd.setOperatorNamespace(service.getNamespace());
                    cmd.setOperatorName(service.getOperation());
                    String jsonParam = buildParamJson(serviceParams, params);
                    cmd.setJsonParam(jsonParam);
                    cmd.setSoapAction("Y".equals(service.getSoapAction()));
                    WebServiceClient webServiceClient = AppUtil.getBean(WebServiceClient.class);
                    InvokeResult iresult = webServiceClient.invoke(cmd);
                    // The fault is rethrown so it goes through the same ignore-exception check
                    // below as HTTP failures.
                    if (iresult.isFault()) {
                        throw iresult.getException();
                    }
                    result = iresult.getJson();
                }
                // A service type matching none of the three branches leaves the result null and
                // raises no error.
                logger.debug("服务【{}:{}】【{}】执行结果==>{}", service.getKey(), service.getName(), url, result);
            } catch (Exception e) {
                // Only the exact value "N" makes the failure fatal. Any other value, including
                // null, logs a warning and returns success with null data, because result is
                // assigned only after a call completes.
                if("N".equals(service.getIgnoreException())){
                    throw new BaseException("服务【"+url+"】调用异常", e);
                }
                logger.warn("服务【{}】调用异常", url, e);
            }
            apiResult.setData(result);
        }catch(Exception e){
            this.setExceptionResult(apiResult, StateEnum.ERROR_SERVICE.getCode(), StateEnum.ERROR_SERVICE.getText(), e);
        }
        return apiResult;
    }


    @ApiOperation(value = "加载服务", notes = "加载服务")
    @Override
    public APIResult<ServicePo> loadByKey(@ApiParam(name = "key", value = "服务key", required = true) @RequestParam(name = "key", required = true) String key) {
        APIResult<ServicePo> result = new APIResult<ServicePo>();
        try {
            // Unlike execute, an empty lookup is not turned into an error here; whatever the
            // repository returns is passed back as the data.
            ServicePo po = serviceRepository.loadCascadeByKey(key);
            result.setData(po);
        } catch (Exception e) {
            this.setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), StateEnum.ERROR_SERVICE.getText(), e);
        }
        return result;
    }

    /**
	 * restful请求处理
	 *
	 * @param url
	 * @param method
	 * @param serviceParams
	 * @param params
	 * @return
	 */
	private Object restfulHandler(String url, String method, List<ServiceParamPo> serviceParams, Map<String, Object> params) {
		// Uses the same name/value resolution for both methods. POST passes the pairs through
		// directly, while GET first flattens them into a map. Other methods are rejected.
		Object result;
		Header[] headers = null;
		if(HttpMethod.POST.name().equalsIgnoreCase(method)){
			List<NameValuePair> nameValuePairs = getNameValuePair(serviceParams, params);
			// The pairs are null when the service has no parameters, and they are passed on to
			// ApacheHttpClient.doPost in that state.
			result = ApacheHttpClient.doPost(url, nameValuePairs, headers);
		}else if(HttpMethod.GET.name().equalsIgnoreCase(method)){
			List<NameValuePair> nameValuePairs = getNameValuePair(serviceParams, params);
			Map<String, String> paramMap = setGetParams(nameValuePairs);
			result = ApacheHttpClient.doGet(url, paramMap, headers);
		} else {
			throw new BaseException("服务请求类型暂不支持，目前支持类型：POST、GET");
		}
		return result;
	}

	/**
	 * 根据服务参数与请求参数构建json参数
	 *
	 * @param serviceParams
	 * @param params
	 * @return
	 */
	private String buildParamJson(List<ServiceParamPo> serviceParams, Map<String, Object> params) {
		// Resolves the values exactly as restfulHandler does and then serializes them as one JSON
		// object, so duplicate names keep only the last value.
		List<NameValuePair> nameValuePairs = getNameValuePair(serviceParams, params);
		Map<String, String> paramMap = setGetParams(nameValuePairs);
		return JacksonUtil.toJsonString(paramMap);
	}

	/**
	 * 根据服务参数与请求参数构建请求参数
	 *
	 * @param serviceParams
	 * @param params
	 * @return
	 */
	private List<NameValuePair> getNameValuePair(List<ServiceParamPo> serviceParams, Map<String, Object> params) {
		// Resolves each stored parameter to a string based on its source type, then enforces the
		// required flag on the resolved value. For example, a DYNAMIC parameter "id" that is
		// required and missing from the caller's map resolves to "" and throws.
		if (BeanUtils.isEmpty(serviceParams)) {
			return null;
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String name = "";
		String required = "";
		String type = "";
		String value ="";
		for (ServiceParamPo param : serviceParams) {
			name = param.getName();
			type = param.getType();
			required = param.getIsRequire();
			value = param.getDefaultValue();
			// DYNAMIC values come from the caller's map under the parameter's name, and the stored
			// default value is ignored.
			if(SourceEnum.DYNAMIC.getCode().equalsIgnoreCase(type)){
				value = getDynamicValue(name, params);
			} else if(SourceEnum.FIXED.getCode().equalsIgnoreCase(type)){
				// FIXED values use the stored default value, with an empty default sent as "".
				value = BeanUtils.isEmpty(value) ? "" : value;
			} else if (SourceEnum.SCRIPT.getCode().equalsIgnoreCase(type)) {
	    		// SCRIPT parameters treat the stored default value as Groovy script text and send
	    		// its string result; no variables are bound.
	    		value = scriptEngine.executeString(value, null);
	    	} else{
	    		// Any other type, including null, stops the whole call with an error naming the
	    		// parameter and its type.
	    		throw new BaseException("服务参数【"+name.toString()+"】类型【"+type+"】不支持！");
	    	}
			// The required check runs after resolution, so a script returning empty or a missing
			// dynamic value fails just as an empty fixed value does.
			if ("Y".equals(required.toString()) && BeanUtils.isEmpty(value)) {
	    		throw new BaseException("服务参数【"+name.toString()+"】值为空！");
			}
			nameValuePairs.add(new BasicNameValuePair(name, value));
		}
		return nameValuePairs;
	}

	/**
	 * 构建Get方式的参数与值
	 *
	 * @param nameValuePairs
	 * @return
	 */
	private Map<String, String> setGetParams(List<NameValuePair> nameValuePairs) {
		// An empty or null list yields an empty map rather than null, so ApacheHttpClient.doGet
		// and the JSON builder always receive a map.
		Map<String, String> params = new HashMap<String, String>();
		if (BeanUtils.isEmpty(nameValuePairs)) {
			return params;
		}
		for (NameValuePair nameValuePair :nameValuePairs) {
			params.put(nameValuePair.getName(), nameValuePair.getValue());
		}
		return params;
	}

	/**
	 * 取动态值
	 *
	 * @param name
	 * @param params
	 * @return
	 */
	private String getDynamicValue(String name, Map<String, Object> params) {
		// A missing or empty entry becomes "". Any other value is sent through toString, so an
		// Integer 5 becomes "5".
		Object value = params.get(name);
		return BeanUtils.isEmpty(value) ? "" : value.toString();
	}


	@ApiOperation(value = "查询服务", notes = "查询服务")
    @Override
    public APIResult<List<ServicePo>> findByName(@ApiParam(name = "name", value = "服务名称", required = false) @RequestParam(name = "name", required = true) String name) {
        APIResult<List<ServicePo>> result = new APIResult<List<ServicePo>>();
        try {
            // Searches services by name. When a name is given, rows are matched with a LIKE
            // condition on the NAME_ column; otherwise no name condition is added.
            DefaultQueryFilter queryFilter = new DefaultQueryFilter();
            queryFilter.setPage(null);
            if(StringUtil.isNotEmpty(name)){
                queryFilter.addFilter("NAME_",name, QueryOP.LIKE);
            }
            List<ServicePo> list = serviceRepository.query(queryFilter);
            result.setData(list);
        } catch (Exception e) {
            this.setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), StateEnum.ERROR_SERVICE.getText(), e);
        }
        return result;
    }

}
