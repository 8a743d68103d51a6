/*
 * Looks up AUTH_APP_API rows by URI and builds AuthAppApi importers bound to this repository and
 * its inherited template.
 */
package com.lc.ibps.auth.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.db.repository.JdbcRepository;

@Repository
public class AuthAppApiRepository extends JdbcRepository {
	public AuthAppApiPo getByApiUri(String apiUri) {
		// Returns the first matching row, or null when there is none; further rows with the same
		// URI are ignored.
		return get("SELECT * FROM AUTH_APP_API WHERE API_URI_ = :apiUri", params("apiUri", apiUri), AuthAppApiPo.class);
	}

	public AuthAppApi newInstance() {
		return new AuthAppApi(this, jdbcTemplate);
	}
}
