/*
 * Sends single HTTP GET or POST requests with Apache HttpClient and returns the response body as
 * UTF-8 text. Both public methods build the request and pass it to execute. execute sets the
 * headers, creates and closes a fresh client on every call, and turns any status of 300 or above,
 * and any I/O failure, into a BaseException. doGet also wraps a malformed URL the same way.
 */
package com.lc.ibps.components.httpclient.http;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import com.lc.ibps.base.core.exception.BaseException;

public class ApacheHttpClient {
	/**
	 * 以表单提交参数，返回应答内容
	 */
	public static String doPost(String url, List<NameValuePair> params, Header[] headers) {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			// Parameters are sent form-encoded as UTF-8. Null params means a POST with no body.
			post.setEntity(new UrlEncodedFormEntity(params, Consts.UTF_8));
		}
		return execute(post, headers);
	}

	/**
	 * 参数加在查询串上，返回应答内容
	 */
	public static String doGet(String url, Map<String, String> params, Header[] headers) {
		try {
			URIBuilder builder = new URIBuilder(url);
			if (params != null) {
				// Each map entry is appended as a query parameter; any query already in the URL is
				// kept.
				params.forEach(builder::addParameter);
			}
			return execute(new HttpGet(builder.build()), headers);
		} catch (URISyntaxException e) {
			throw new BaseException(e);
		}
	}

	private static String execute(HttpRequestBase request, Header[] headers) {
		if (headers != null) {
			// setHeaders replaces any headers already on the request.
			request.setHeaders(headers);
		}
		// try-with-resources closes both the response and the client, including when the status
		// check throws.
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(request)) {
			// The body is read before the status check so that the error message can include it.
			String body = EntityUtils.toString(response.getEntity(), Consts.UTF_8);
			int status = response.getStatusLine().getStatusCode();
			// For example, a 404 throws with "HTTP 404：" followed by the body, while any status
			// from 200 to 299 returns the body.
			if (status >= 300) {
				throw new BaseException("HTTP " + status + "：" + body);
			}
			return body;
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}
}
