/*
 * Writes a service and its parameters to SERVICE and SERVICE_PARAM through a named-parameter JDBC
 * template. saveCascade upserts the service row by trying an UPDATE by id and inserting only when
 * no row was changed, then replaces all of that service's parameter rows. save runs this for each
 * service in list order. deleteByIds removes parameter rows before the service rows.
 */
package com.lc.ibps.common.serv.domain;

import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.UniqueIdUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.repository.JdbcRepository;
import com.lc.ibps.common.serv.persistence.entity.ServiceParamPo;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;

/**
 * 服务领域对象：服务及其参数的保存和删除
 */
public class Service {
	/**
	 * Its named placeholders must match ServicePo property names, because they are bound from the
	 * bean by name.
	 */
	private static final String UPDATE = "UPDATE SERVICE SET PARENT_ID_ = :parentId, NAME_ = :name, KEY_ = :key, TYPE_ = :type, SERVICE_TYPE_ = :serviceType, "
			+ "ADDRESS_ = :address, METHOD_ = :method, NAMESPACE_ = :namespace, OPERATION_ = :operation, SOAP_ACTION_ = :soapAction, "
			+ "RETURN_TYPE_ = :returnType, IGNORE_EXCEPTION_ = :ignoreException WHERE ID_ = :id";
	private static final String INSERT = "INSERT INTO SERVICE (ID_, PARENT_ID_, NAME_, KEY_, TYPE_, SERVICE_TYPE_, ADDRESS_, METHOD_, NAMESPACE_, OPERATION_, "
			+ "SOAP_ACTION_, RETURN_TYPE_, IGNORE_EXCEPTION_) VALUES (:id, :parentId, :name, :key, :type, :serviceType, :address, :method, "
			+ ":namespace, :operation, :soapAction, :returnType, :ignoreException)";
	private static final String INSERT_PARAM = "INSERT INTO SERVICE_PARAM (ID_, SERVICE_ID_, NAME_, TYPE_, DATA_TYPE_, IS_REQUIRE_, DEFAULT_VALUE_, TEST_VALUE_) "
			+ "VALUES (:id, :serviceId, :name, :type, :dataType, :isRequire, :defaultValue, :testValue)";

	private final NamedParameterJdbcTemplate jdbcTemplate;

	public Service(NamedParameterJdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 新增（无主键时生成）或更新服务，并替换其参数
	 */
	public void saveCascade(ServicePo servicePo) {
		// A blank id is given a fresh one before any SQL runs, so UPDATE, INSERT and the parameter
		// rows all use the same id.
		if (StringUtil.isBlank(servicePo.getId())) {
			servicePo.setId(UniqueIdUtil.getId());
		}
		// Binds each named placeholder to the ServicePo property of that name, for example
		// :parentId to getParentId(). The same source serves the UPDATE, the INSERT and the DELETE
		// below.
		BeanPropertySqlParameterSource source = new BeanPropertySqlParameterSource(servicePo);
		// update returns the number of affected rows. A result of 0 means no row has this id, so
		// the row is inserted instead.
		if (jdbcTemplate.update(UPDATE, source) == 0) {
			jdbcTemplate.update(INSERT, source);
		}
		// Existing parameter rows are always deleted first, so the saved list replaces them. A
		// null or empty list leaves the service with no parameters.
		jdbcTemplate.update("DELETE FROM SERVICE_PARAM WHERE SERVICE_ID_ = :id", source);
		if (BeanUtils.isEmpty(servicePo.getServiceParams())) {
			return;
		}
		for (ServiceParamPo param : servicePo.getServiceParams()) {
			// Every parameter row gets a new id, so parameter ids change on each save.
			jdbcTemplate.update(INSERT_PARAM, JdbcRepository.params("id", UniqueIdUtil.getId(), "serviceId", servicePo.getId(),
					"name", param.getName(), "type", param.getType(), "dataType", param.getDataType(), "isRequire", param.getIsRequire(),
					"defaultValue", param.getDefaultValue(), "testValue", param.getTestValue()));
		}
	}

	/**
	 * Services are saved one after another. An exception stops at that service, and the services
	 * already saved are not undone here.
	 */
	public void save(List<ServicePo> services) {
		for (ServicePo servicePo : services) {
			saveCascade(servicePo);
		}
	}

	public void deleteByIds(String[] ids) {
		// ids must not be null. Arrays.asList turns the array into a list that expands into the IN
		// lists.
		List<String> idList = Arrays.asList(ids);
		// Parameter rows are deleted before their service rows.
		jdbcTemplate.update("DELETE FROM SERVICE_PARAM WHERE SERVICE_ID_ IN (:ids)", JdbcRepository.params("ids", idList));
		jdbcTemplate.update("DELETE FROM SERVICE WHERE ID_ IN (:ids)", JdbcRepository.params("ids", idList));
	}
}
