/*
 * Checks that autoImportApi stores the Swagger paths of every discovered service instance in
 * AUTH_APP_API. An instance whose port refuses connections is passed over rather than ending the
 * import. Mode add keeps rows that already exist, and mode cover overwrites them. The discovery
 * instances are replaced for the test and restored in finally.
 */
package com.lc.ibps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.ServerSocket;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.DefaultServiceInstance;
import org.springframework.cloud.client.discovery.simple.SimpleDiscoveryProperties;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;

import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.platform.service.AutoService;

@Sql(statements = "DELETE FROM AUTH_APP_API")
class AutoServiceTest extends WebTest {
	@Autowired
	private AutoService autoService;
	@Autowired
	private SimpleDiscoveryProperties discovery;
	@Autowired
	private AuthAppApiRepository authAppApiRepository;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	/**
	 * The peer's answer function reads this field on each request, so changing it between imports
	 * changes the summary the peer publishes.
	 */
	private String summary = "甲";

	@Test
	void importsDiscoveredApisPastAServiceThatDoesNotAnswer() throws Exception {
		String base = startPeer(request -> "{\"swagger\":\"2.0\",\"basePath\":\"/peer\",\"paths\":{\"/a\":{\"get\":{\"summary\":\"" + summary
				+ "\"},\"parameters\":[{\"name\":\"id\",\"in\":\"query\"}]},\"/b\":{\"post\":{\"summary\":\"乙\"}}}}");
		int closedPort;
		// Binding to port 0 gets a free port, and closing the socket at once leaves a port that
		// nothing listens on.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Map<String, List<DefaultServiceInstance>> instances = new LinkedHashMap<>(discovery.getInstances());
		// The dead instance is inserted first in an ordered map, so the import reaches it before
		// the live peer.
		discovery.setInstances(new LinkedHashMap<>(Map.of("dead", List.of(instance("http://127.0.0.1:" + closedPort)))));
		discovery.getInstances().put("peer", List.of(instance(base)));
		try {
			autoService.autoImportApi("add");
			// The basePath /peer is joined to each path, so /a is stored as /peer/a with the
			// summary as its name.
			assertEquals("甲", authAppApiRepository.getByApiUri("/peer/a").getName());
			assertNotNull(authAppApiRepository.getByApiUri("/peer/b").getApiKey());

			summary = "丙";
			autoService.autoImportApi("add");
			assertEquals("甲", authAppApiRepository.getByApiUri("/peer/a").getName());
			// The second add run changed no name and inserted no duplicate, so there are still
			// exactly the two paths.
			assertEquals(2, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM AUTH_APP_API", Integer.class));

			autoService.autoImportApi("cover");
			assertEquals("丙", authAppApiRepository.getByApiUri("/peer/a").getName());
		} finally {
			discovery.setInstances(instances);
		}
	}

	private static DefaultServiceInstance instance(String uri) {
		DefaultServiceInstance instance = new DefaultServiceInstance();
		instance.setUri(URI.create(uri));
		return instance;
	}
}
