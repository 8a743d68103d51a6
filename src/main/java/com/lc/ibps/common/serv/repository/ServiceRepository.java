/*
 * Loads services and their parameters from SERVICE and SERVICE_PARAM, and builds unsaved service
 * definitions from a WSDL document. A cascade load fetches one service and then runs a second
 * query for its parameters; list queries return services without parameters. loadByWsdl parses the
 * document once, indexes the schema elements, named complex types, message parts, soap-bound
 * operations and portType operations in a single pass over all elements, and then turns each
 * portType operation into a ServicePo. Writing is done by the Service object that newInstance
 * returns, which uses this repository's JDBC template.
 */
package com.lc.ibps.common.serv.repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.stereotype.Repository;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.lc.ibps.api.base.constants.ServiceEnum;
import com.lc.ibps.api.base.constants.SourceEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.repository.JdbcRepository;
import com.lc.ibps.common.serv.domain.Service;
import com.lc.ibps.common.serv.persistence.entity.ServiceParamPo;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;

@Repository
public class ServiceRepository extends JdbcRepository {
	public Service newInstance() {
		return new Service(jdbcTemplate);
	}

	/**
	 * The argument is ignored; this behaves like newInstance().
	 */
	public Service newInstance(ServicePo servicePo) {
		return newInstance();
	}

	/**
	 * 全部服务（不含参数）
	 */
	public List<ServicePo> findAll() {
		return list("SELECT * FROM SERVICE ORDER BY ID_", params(), ServicePo.class);
	}

	/**
	 * withParams passes a null service through unchanged, so a missing id yields whatever get
	 * returns without running the parameter query.
	 */
	public ServicePo loadCascade(String id) {
		return withParams(get("SELECT * FROM SERVICE WHERE ID_ = :id", params("id", id), ServicePo.class));
	}

	public ServicePo loadCascadeByKey(String key) {
		return withParams(get("SELECT * FROM SERVICE WHERE KEY_ = :key", params("key", key), ServicePo.class));
	}

	public List<ServicePo> query(QueryFilter filter) {
		// The always-true WHERE gives the filter's conditions a fixed base to extend.
		return query("SELECT * FROM SERVICE WHERE 1 = 1", filter, ServicePo.class);
	}

	private ServicePo withParams(ServicePo servicePo) {
		if (servicePo != null) {
			// Parameters come back ordered by their ID_, not by their position in the list that
			// was saved.
			servicePo.setServiceParams(list("SELECT * FROM SERVICE_PARAM WHERE SERVICE_ID_ = :id ORDER BY ID_", params("id", servicePo.getId()), ServiceParamPo.class));
		}
		return servicePo;
	}

	/**
	 * 读取WSDL，每个portType操作为一个服务，参数取自其输入元素（或其命名complexType）的sequence
	 */
	public List<ServicePo> loadByWsdl(String parentId, String type, String wsdl) {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is required: without it, getLocalName returns null for parsed
			// elements and none of the local-name checks below would match.
			factory.setNamespaceAware(true);
			// parse(String) treats wsdl as a URI to fetch, so it must be a URL or file URI and not
			// raw XML text.
			document = factory.newDocumentBuilder().parse(wsdl);
		} catch (Exception e) {
			// Any parse or I/O failure is rethrown as a BaseException with the message attached.
			throw new BaseException("解析wsdl失败：" + e.getMessage(), e);
		}
		// The root's targetNamespace becomes every service's namespace; DOM returns an empty
		// string when the attribute is absent.
		String namespace = document.getDocumentElement().getAttribute("targetNamespace");
		Map<String, Element> schemaElements = new HashMap<String, Element>();
		Map<String, Element> complexTypes = new HashMap<String, Element>();
		Map<String, String> messageElements = new HashMap<String, String>();
		Set<String> soapActions = new HashSet<String>();
		List<Element> portTypeOperations = new ArrayList<Element>();
		// Visits every element in document order, matching on local names with any namespace, so
		// the prefixes used in the WSDL make no difference.
		for (Element element : elements(document.getElementsByTagNameNS("*", "*"))) {
			String parent = element.getParentNode().getLocalName();
			String name = element.getAttribute("name");
			if ("element".equals(element.getLocalName()) && "schema".equals(parent)) {
				// Keyed by name, so a later schema element with the same name replaces the earlier
				// one.
				schemaElements.put(name, element);
			} else if ("complexType".equals(element.getLocalName()) && "schema".equals(parent)) {
				complexTypes.put(name, element);
			} else if ("part".equals(element.getLocalName()) && "message".equals(parent)) {
				// Maps a message name to the local name of its part's element. For example,
				// message GetUserRequest with part element="tns:GetUser" becomes GetUserRequest ->
				// GetUser. With several parts the last one wins, and a part that has only a type
				// attribute maps to "".
				messageElements.put(((Element) element.getParentNode()).getAttribute("name"), localName(element.getAttribute("element")));
			} else if ("operation".equals(element.getLocalName()) && "portType".equals(parent)) {
				portTypeOperations.add(element);
			} else if ("operation".equals(element.getLocalName()) && "operation".equals(parent)
					&& StringUtil.isNotBlank(element.getAttribute("soapAction"))) {
				soapActions.add(((Element) element.getParentNode()).getAttribute("name"));
			}
		}
		List<ServicePo> services = new ArrayList<ServicePo>();
		for (Element operation : portTypeOperations) {
			ServicePo servicePo = new ServicePo();
			String name = operation.getAttribute("name");
			servicePo.setName(name);
			servicePo.setKey(name);
			servicePo.setOperation(name);
			servicePo.setNamespace(namespace);
			// The WSDL location itself becomes the service address.
			servicePo.setAddress(wsdl);
			servicePo.setServiceType(ServiceEnum.WEBSERVICE.getCode());
			servicePo.setMethod("POST");
			servicePo.setParentId(parentId);
			servicePo.setType(type);
			// A name that any binding marked with a non-blank soapAction gets "Y"; every other
			// name gets "N".
			servicePo.setSoapAction(soapActions.contains(name) ? "Y" : "N");
			List<ServiceParamPo> params = new ArrayList<ServiceParamPo>();
			NodeList inputs = operation.getElementsByTagNameNS("*", "input");
			// Follows only the first input: message -> part element -> schema element. For
			// example, message="tns:GetUserRequest" resolves to schemaElements["GetUser"]. A
			// missing link at any step gives null, and then no parameters.
			Element input = inputs.getLength() == 0 ? null : schemaElements.get(messageElements.get(localName(((Element) inputs.item(0)).getAttribute("message"))));
			// An element declared as type="tns:UserType" is replaced by the named complexType
			// UserType. An element with an inline type keeps itself.
			if (input != null && StringUtil.isNotBlank(input.getAttribute("type"))) {
				input = complexTypes.get(localName(input.getAttribute("type")));
			}
			if (input != null) {
				// Every descendant element declaration becomes a parameter, including ones nested
				// below the first level.
				for (Element field : elements(input.getElementsByTagNameNS("*", "element"))) {
					ServiceParamPo param = new ServiceParamPo();
					param.setName(field.getAttribute("name"));
					// The prefix is stripped, so xs:string becomes string; an element without a
					// type attribute gives "".
					param.setDataType(localName(field.getAttribute("type")));
					// Only minOccurs="0" makes a field optional. A missing minOccurs counts as
					// required, which matches the XML Schema default of 1.
					param.setIsRequire("0".equals(field.getAttribute("minOccurs")) ? "N" : "Y");
					param.setType(SourceEnum.DYNAMIC.getCode());
					params.add(param);
				}
			}
			servicePo.setServiceParams(params);
			services.add(servicePo);
		}
		return services;
	}

	/**
	 * Callers pass only getElementsByTagNameNS results, which contain elements only, so the cast
	 * to Element holds.
	 */
	private static List<Element> elements(NodeList nodes) {
		List<Element> list = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	private static String localName(String qualifiedName) {
		// Drops everything up to the first colon, so tns:GetUser becomes GetUser. A name without a
		// colon is returned unchanged, because indexOf gives -1 and substring(0) keeps the whole
		// string.
		return qualifiedName.substring(qualifiedName.indexOf(':') + 1);
	}
}
