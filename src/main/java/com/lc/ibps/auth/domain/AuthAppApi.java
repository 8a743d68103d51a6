/*
 * Imports interfaces from a Swagger 2 document. The JSON is fetched over HTTP with one extra
 * header, each path's HTTP-method entries are walked, and each entry becomes an AUTH_APP_API row
 * keyed by full URI. Lookups go through AuthAppApiRepository, while inserts and name updates use
 * the NamedParameterJdbcTemplate that AuthAppApiRepository.newInstance passes in.
 */
package com.lc.ibps.auth.domain;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.client.fluent.Request;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.UniqueIdUtil;
import com.lc.ibps.base.db.repository.JdbcRepository;

/**
 * 应用接口领域对象：从Swagger 2文档导入接口
 */
public class AuthAppApi {
	/**
	 * Keys under a path that are outside this set, such as "parameters", are skipped.
	 */
	private static final Set<String> OPERATIONS = Set.of("get", "put", "post", "delete", "options", "head", "patch");
	private final AuthAppApiRepository repository;
	private final NamedParameterJdbcTemplate jdbcTemplate;

	public AuthAppApi(AuthAppApiRepository repository, NamedParameterJdbcTemplate jdbcTemplate) {
		this.repository = repository;
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 每个路径和请求方式（get、put、post、delete、options、head、patch）为一个接口（basePath + 路径，名称取summary）；新接口新增，已有接口仅在 cover 方式下更新名称
	 */
	public void importApi(String url, String mode, Header header) {
		JsonNode doc;
		try {
			// Network, HTTP status and parse failures surface as BaseException before any row is
			// written.
			doc = new ObjectMapper().readTree(Request.Get(url).addHeader(header).execute().returnContent().asString(Consts.UTF_8));
		} catch (IOException e) {
			throw new BaseException(e);
		}
		String basePath = doc.path("basePath").asText("");
		// "/" becomes "" so that "/" plus "/users" does not give "//users"; a missing basePath
		// also gives "".
		if ("/".equals(basePath)) {
			basePath = "";
		}
		for (Iterator<Map.Entry<String, JsonNode>> paths = doc.path("paths").fields(); paths.hasNext();) {
			Map.Entry<String, JsonNode> path = paths.next();
			String uri = basePath + path.getKey();
			for (Iterator<Map.Entry<String, JsonNode>> operations = path.getValue().fields(); operations.hasNext();) {
				Map.Entry<String, JsonNode> operation = operations.next();
				if (!OPERATIONS.contains(operation.getKey())) {
					continue;
				}
				String name = operation.getValue().path("summary").asText(null);
				// Lookup is by URI only. For a path with get and post, the first entry inserts the
				// row and the second finds it, so in cover mode the later summary wins.
				AuthAppApiPo po = repository.getByApiUri(uri);
				if (po == null) {
					jdbcTemplate.update("INSERT INTO AUTH_APP_API (ID_, API_KEY_, API_URI_, NAME_) VALUES (:id, :apiKey, :apiUri, :name)",
							JdbcRepository.params("id", UniqueIdUtil.getId(), "apiKey", UniqueIdUtil.getId(), "apiUri", uri, "name", name));
				} else if ("cover".equals(mode)) {
					// Any mode other than "cover", including the default "add", leaves existing
					// names unchanged.
					jdbcTemplate.update("UPDATE AUTH_APP_API SET NAME_ = :name WHERE ID_ = :id", JdbcRepository.params("name", name, "id", po.getId()));
				}
			}
		}
	}
}
