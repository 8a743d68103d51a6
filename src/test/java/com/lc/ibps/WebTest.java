/*
 * Base class for the web tests. It boots the whole Spring Boot application with MockMvc and offers
 * get and post helpers. It can also start a local HTTP peer that the application calls during a
 * test. The peer is held in a field, and stopPeer shuts down the one last started after each test.
 */
package com.lc.ibps;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.sun.net.httpserver.HttpServer;

/**
 * The application as a client sees it, the user given by the header X-User-Id; peers on 127.0.0.1.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class WebTest {
	@Autowired
	protected MockMvc mvc;
	protected HttpServer peer;

	/**
	 * A null user sends no X-User-Id header, which the tests use for anonymous calls.
	 */
	protected ResultActions get(String user, String url) throws Exception {
		MockHttpServletRequestBuilder request = MockMvcRequestBuilders.get(url);
		return mvc.perform(user == null ? request : request.header("X-User-Id", user));
	}

	/**
	 * Always sends the body as JSON, and callers pass "" where only the query parameters matter.
	 */
	protected ResultActions post(String url, String json) throws Exception {
		return mvc.perform(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(json));
	}

	/**
	 * Starts a peer that answers each request with what the function computes from
	 * "METHOD URI SOAPAction-or-dash BODY"; an answer starting with '!' is sent with status 500.
	 */
	protected String startPeer(Function<String, String> answer) throws IOException {
		// Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
		peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		peer.createContext("/", exchange -> {
			String soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
			// Builds the one line the answer function parses, for example "POST /rest - a=1&b=2"
			// when no SOAPAction header is sent.
			String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + (soapAction == null ? "-" : soapAction) + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String text = answer.apply(request);
			// The byte length, not the character count, is declared as the response length, so
			// multibyte text such as 甲 is sent whole.
			byte[] body = text.replaceFirst("^!", "").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(text.startsWith("!") ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		peer.start();
		// The base URL has no trailing slash, so callers append paths such as /rest or /ws?wsdl.
		return "http://127.0.0.1:" + peer.getAddress().getPort();
	}

	@AfterEach
	void stopPeer() {
		if (peer != null) {
			peer.stop(0);
		}
	}
}
