/*
 * Sends one SOAP 1.1 request per call. The JSON parameters become child elements of an operation
 * element, and the envelope is POSTed as text/xml to the address with any "?wsdl" suffix removed.
 * A Fault in the response gives a result carrying an exception; otherwise the first element inside
 * Body becomes a flat name-to-text JSON object. Any failure along the way is thrown as
 * BaseException.
 */
package com.lc.ibps.base.service.ws;

import java.io.ByteArrayInputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.fluent.Request;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.util.HtmlUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.service.api.model.InvokeCmd;
import com.lc.ibps.base.service.api.model.InvokeResult;

import net.sf.json.JSONObject;

/**
 * SOAP 1.1 调用
 */
@Component
public class WebServiceClient {
	/**
	 * SOAP 1.1 envelope namespace, used to build the envelope and to find Fault and Body.
	 */
	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	public InvokeResult invoke(InvokeCmd cmd) {
		try {
			// Jackson builds a LinkedHashMap, so parameters keep their JSON order in the envelope.
			Map<String, Object> params = new ObjectMapper().readValue(cmd.getJsonParam(), new TypeReference<Map<String, Object>>() {});
			StringBuilder envelope = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			envelope.append("<soapenv:Envelope xmlns:soapenv=\"").append(SOAP_NS).append("\"><soapenv:Body>");
			// The operation and parameter names are inserted as they are, so they must be valid
			// XML names; only the namespace and the values are escaped.
			envelope.append("<ns:").append(cmd.getOperatorName()).append(" xmlns:ns=\"").append(HtmlUtils.htmlEscape(cmd.getOperatorNamespace(), "UTF-8")).append("\">");
			for (Map.Entry<String, Object> param : params.entrySet()) {
				// A null value becomes an empty element, so {"a":null,"b":"x&y"} gives
				// <a></a><b>x&amp;y</b>; a nested value is written as its toString text.
				String value = param.getValue() == null ? "" : HtmlUtils.htmlEscape(param.getValue().toString(), "UTF-8");
				envelope.append('<').append(param.getKey()).append('>').append(value).append("</").append(param.getKey()).append('>');
			}
			envelope.append("</ns:").append(cmd.getOperatorName()).append("></soapenv:Body></soapenv:Envelope>");

			// The suffix is matched case-insensitively at the end only, so "svc?WSDL" becomes
			// "svc".
			String address = cmd.getAddress().replaceFirst("(?i)\\?wsdl$", "");
			Request request = Request.Post(address).bodyString(envelope.toString(), ContentType.create("text/xml", Consts.UTF_8));
			if (cmd.isSoapAction()) {
				// The namespace and operation name are joined directly, for example "urn:x/" and
				// "Add" give "urn:x/Add".
				request.addHeader("SOAPAction", cmd.getOperatorNamespace() + cmd.getOperatorName());
			}
			// The HTTP status is not checked, so a Fault sent with an error status still reaches
			// toResult.
			HttpResponse response = request.execute().returnResponse();
			byte[] answer = EntityUtils.toByteArray(response.getEntity());
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Required because toResult finds Fault and Body by namespace URI, which only matches
			// in a namespace-aware document.
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer));
			return toResult(document);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	private InvokeResult toResult(Document document) {
		InvokeResult result = new InvokeResult();
		// Looks for a Fault anywhere in the document before the body is read.
		NodeList faults = document.getElementsByTagNameNS(SOAP_NS, "Fault");
		if (faults.getLength() > 0) {
			// Searched by plain tag name because faultstring is unqualified in SOAP 1.1; without
			// it, the text "SOAP Fault" is used.
			NodeList faultString = ((Element) faults.item(0)).getElementsByTagName("faultstring");
			result.setException(new BaseException(faultString.getLength() > 0 ? faultString.item(0).getTextContent() : "SOAP Fault"));
			return result;
		}
		JSONObject json = new JSONObject();
		Element body = (Element) document.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
		// Skips whitespace text nodes to reach the response wrapper element.
		Element answer = firstElement(body.getChildNodes());
		if (answer != null) {
			for (Node child = answer.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child instanceof Element) {
					// Only direct children are read, keyed by local name; a nested child's subtree
					// collapses into its concatenated text.
					json.put(child.getLocalName(), child.getTextContent());
				}
			}
		}
		result.setJson(json);
		return result;
	}

	/**
	 * Returns the first Element in the list, or null when there is none.
	 */
	private Element firstElement(NodeList nodes) {
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				return (Element) nodes.item(i);
			}
		}
		return null;
	}
}
