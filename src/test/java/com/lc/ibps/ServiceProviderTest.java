/*
 * Exercises the service registry endpoints end to end against a local calculator peer started
 * before each test, after @Sql has emptied SERVICE_PARAM and SERVICE. Tests cover saving with
 * dynamic, fixed and script parameters, then lookup, tree and removal, and address validation.
 * They also cover reading operations out of a WSDL, test calls over REST and SOAP, and execution
 * by key, including the failures for a missing required value, a SOAP Fault and an unknown key.
 */
package com.lc.ibps;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.jayway.jsonpath.JsonPath;

@Sql(statements = { "DELETE FROM SERVICE_PARAM", "DELETE FROM SERVICE" })
class ServiceProviderTest extends WebTest {
	// Wraps a body element in a SOAP 1.1 envelope through String.format.
	private static final String ENVELOPE = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>%s</S:Body></S:Envelope>";
	// Both operations sit on the port type, but only add has a binding entry with a soapAction.
	// add declares its parameters inline with b optional through minOccurs 0, while mul points to
	// a named complexType.
	private static final String WSDL = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" "
			+ "xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"http://calc/\" targetNamespace=\"http://calc/\"><types>"
			+ "<xs:schema targetNamespace=\"http://calc/\"><xs:element name=\"add\"><xs:complexType><xs:sequence><xs:element name=\"a\" type=\"xs:int\"/>"
			+ "<xs:element name=\"b\" type=\"xs:int\" minOccurs=\"0\"/></xs:sequence></xs:complexType></xs:element>"
			+ "<xs:element name=\"mul\" type=\"tns:mul\"/><xs:complexType name=\"mul\"><xs:sequence><xs:element name=\"x\" type=\"xs:int\"/>"
			+ "<xs:element name=\"y\" type=\"xs:int\"/></xs:sequence></xs:complexType></xs:schema></types>"
			+ "<message name=\"addIn\"><part name=\"p\" element=\"tns:add\"/></message><message name=\"mulIn\"><part name=\"p\" element=\"tns:mul\"/></message>"
			+ "<portType name=\"Calc\"><operation name=\"add\"><input message=\"tns:addIn\"/></operation>"
			+ "<operation name=\"mul\"><input message=\"tns:mulIn\"/></operation></portType>"
			+ "<binding name=\"CalcBinding\" type=\"tns:Calc\"><operation name=\"add\"><soap:operation soapAction=\"http://calc/add\"/></operation></binding></definitions>";
	@Autowired
	private ConfigurableEnvironment environment;
	// Peer root URL, replaced by startCalculator before every test.
	private String base;

	/** REST: the method and the sorted parameters; SOAP: a + b, a Fault without SOAPAction or a; the WSDL at /ws?wsdl. */
	@BeforeEach
	void startCalculator() throws Exception {
		base = startPeer(request -> {
			// At most four pieces: method, URI, SOAPAction or '-', and the body, so spaces inside
			// the body stay in parts[3].
			String[] parts = request.split(" ", 4);
			if (parts[1].equals("/ws?wsdl")) {
				return WSDL;
			}
			if (parts[1].equals("/ws")) {
				// Only digit runs match, so the sum never sees a sign or a non-number.
				Matcher a = Pattern.compile("<a>(\\d+)</a>").matcher(parts[3]);
				Matcher b = Pattern.compile("<b>(\\d+)</b>").matcher(parts[3]);
				// b is required as well, so a call without b also gets the Fault, and the '!'
				// prefix makes the peer answer with status 500.
				if (!parts[2].equals("http://calc/add") || !a.find() || !b.find()) {
					return "!" + String.format(ENVELOPE, "<S:Fault><faultcode>S:Client</faultcode><faultstring>bad call</faultstring></S:Fault>");
				}
				// For example, <a>1</a> and <b>2</b> give a return of 3.
				int sum = Integer.parseInt(a.group(1)) + Integer.parseInt(b.group(1));
				return String.format(ENVELOPE, "<ns:addResponse xmlns:ns=\"http://calc/\"><return>" + sum + "</return></ns:addResponse>");
			}
			// GET takes everything after the first '?' (empty if there is none) and other methods
			// take the body; GET /rest?b=2&a=1 yields b=2&a=1.
			String input = parts[0].equals("GET") ? parts[1].replaceFirst("^[^?]*\\??", "") : parts[3];
			String[] pairs = URLDecoder.decode(input, StandardCharsets.UTF_8).split("&");
			// Sorting makes the echo independent of parameter order, so that query answers GET
			// a=1&b=2.
			Arrays.sort(pairs);
			return parts[0] + " " + String.join("&", pairs);
		});
	}

	// Registers a GET REST service keyed echo. Its a is required and dynamic, its b is fixed with
	// default 2, and its c is a script with default 1+2, which execute evaluates to 3.
	private void saveEcho() throws Exception {
		post("/service/save", "{\"name\":\"Echo service\",\"key\":\"echo\",\"type\":\"remote\",\"serviceType\":\"restful\",\"address\":\"" + base
				+ "/rest\",\"method\":\"GET\",\"ignoreException\":\"N\",\"serviceParams\":[{\"name\":\"a\",\"type\":\"dynamic\",\"isRequire\":\"Y\"},"
				+ "{\"name\":\"b\",\"type\":\"fixed\",\"isRequire\":\"N\",\"defaultValue\":\"2\"},{\"name\":\"c\",\"type\":\"script\",\"isRequire\":\"N\",\"defaultValue\":\"1+2\"}]}")
				.andExpect(jsonPath("$.state").value(200));
	}

	@Test
	void saveLoadTreeAndRemove() throws Exception {
		saveEcho();
		// The partial name Echo finds the saved service, and its id then feeds load, tree and
		// remove.
		String found = get(null, "/service/findByName?name=Echo").andReturn().getResponse().getContentAsString();
		String id = JsonPath.read(found, "$.data[0].id");
		get(null, "/service/load?serviceId=" + id).andExpect(jsonPath("$.data.serviceParams[*].name", contains("a", "b", "c")));
		get(null, "/service/getTreeData").andExpect(jsonPath("$.data[*].id", containsInAnyOrder(id, "0")));
		// remove takes serviceIds as a form parameter rather than JSON; afterwards load still
		// answers 200, but with empty data.
		mvc.perform(MockMvcRequestBuilders.post("/service/remove").param("serviceIds", id));
		get(null, "/service/load?serviceId=" + id).andExpect(jsonPath("$.state").value(200)).andExpect(jsonPath("$.data").isEmpty());
	}

	// The quoted '' is an empty string, unlike a bare empty cell, which would be null. Each bad
	// address gives state 6002 with its own cause.
	@ParameterizedTest
	@CsvSource({ "'', 服务地址为空", "ftp://x, 服务地址无效，请以https://或http://开头", "https://, 服务地址不完整" })
	void parseRejectsBadAddresses(String url, String cause) throws Exception {
		post("/service/parseService?type=remote&url=" + url, "").andExpect(jsonPath("$.state").value(6002)).andExpect(jsonPath("$.cause").value(cause));
	}

	// add comes first with soapAction Y from its binding entry, a required and b optional from
	// minOccurs 0. mul comes second with x and y both required, read through its named
	// complexType.
	@Test
	void loadWsdlGivesOperationsAndParams() throws Exception {
		post("/service/loadWsdl?type=remote&wsdl=" + base + "/ws?wsdl", "").andExpect(jsonPath("$.data[0].operation").value("add"))
				.andExpect(jsonPath("$.data[0].namespace").value("http://calc/")).andExpect(jsonPath("$.data[0].soapAction").value("Y"))
				.andExpect(jsonPath("$.data[0].serviceParams[*].name", contains("a", "b")))
				.andExpect(jsonPath("$.data[0].serviceParams[*].dataType", contains("int", "int")))
				.andExpect(jsonPath("$.data[0].serviceParams[*].isRequire", contains("Y", "N")))
				.andExpect(jsonPath("$.data[1].serviceParams[*].name", contains("x", "y")))
				.andExpect(jsonPath("$.data[1].serviceParams[*].isRequire", contains("Y", "Y")));
	}

	// soap is pasted verbatim into the JSON and is empty for the REST rows. REST rows expect the
	// echo, with GET sending a and b in the query and POST in the body. The SOAP address ends in
	// ?wsdl, yet the sum 3 comes only from /ws, so the call goes to the address without that
	// query.
	@ParameterizedTest
	@CsvSource({ "GET, /rest, '', $.data, GET a=1&b=2", "POST, /rest, '', $.data, POST a=1&b=2",
			"POST, /ws?wsdl, '\"namespace\":\"http://calc/\",\"operation\":\"add\",\"soapAction\":\"Y\",', $.data.return, 3" })
	void testServiceCallsThePeer(String method, String path, String soap, String field, String answer) throws Exception {
		post("/service/testService", "{\"type\":\"remote\",\"address\":\"" + base + path + "\",\"method\":\"" + method + "\"," + soap
				+ "\"serviceParams\":[{\"name\":\"a\",\"isRequire\":\"Y\",\"testValue\":\"1\"},{\"name\":\"b\",\"isRequire\":\"N\",\"testValue\":\"2\"}]}")
				.andExpect(jsonPath(field).value(answer));
	}

	@Test
	void testServiceOfLocalTypeCallsThisServiceBaseUrl() throws Exception {
		// Points app.base-url at the peer for this test only, so the local address /rest?a=5 is
		// resolved against it; finally removes the override.
		environment.getPropertySources().addFirst(new MapPropertySource("base", Map.of("app.base-url", base)));
		try {
			post("/service/testService", "{\"type\":\"local\",\"address\":\"/rest?a=5\",\"method\":\"GET\",\"serviceParams\":[]}")
					.andExpect(jsonPath("$.data").value("GET a=5"));
		} finally {
			environment.getPropertySources().remove("base");
		}
	}

	@Test
	void executeWithDynamicFixedAndScriptParams() throws Exception {
		saveEcho();
		// a comes from the request, b=2 from its fixed default and c=3 from evaluating the script
		// 1+2.
		post("/service/execute", "{\"key\":\"echo\",\"params\":{\"a\":\"x\"}}").andExpect(jsonPath("$.data").value("GET a=x&b=2&c=3"));
	}

	@Test
	void executeFailsOnEmptyRequiredParamSoapFaultOrUnknownKey() throws Exception {
		saveEcho();
		// An empty params map leaves the required a unset, so the call fails with 6002.
		post("/service/execute", "{\"key\":\"echo\",\"params\":{}}").andExpect(jsonPath("$.state").value(6002))
				.andExpect(jsonPath("$.cause", containsString("调用异常")));
		// Both parameters are optional here, so leaving out b passes the registry, and it is the
		// peer's Fault that fails the later call.
		post("/service/save", "{\"name\":\"Calc\",\"key\":\"calc\",\"type\":\"remote\",\"serviceType\":\"webservice\",\"address\":\"" + base
				+ "/ws?wsdl\",\"namespace\":\"http://calc/\",\"operation\":\"add\",\"soapAction\":\"Y\",\"ignoreException\":\"N\",\"serviceParams\":["
				+ "{\"name\":\"a\",\"type\":\"dynamic\",\"isRequire\":\"N\"},{\"name\":\"b\",\"type\":\"dynamic\",\"isRequire\":\"N\"}]}");
		post("/service/execute", "{\"key\":\"calc\",\"params\":{\"a\":\"1\",\"b\":\"2\"}}").andExpect(jsonPath("$.data.return").value("3"));
		post("/service/execute", "{\"key\":\"calc\",\"params\":{\"a\":\"1\"}}").andExpect(jsonPath("$.state").value(6002))
				.andExpect(jsonPath("$.cause", containsString("调用异常")));
		// An unknown key fails with the key itself in the cause.
		post("/service/execute", "{\"key\":\"none\",\"params\":{}}").andExpect(jsonPath("$.state").value(6002))
				.andExpect(jsonPath("$.cause", containsString("none")));
	}
}
