/*
 * Fetches the one employee row whose ID_ equals the given user id, so employee and user share a
 * key.
 */
package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.repository.JdbcRepository;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

@Repository
public class PartyEmployeeRepository extends JdbcRepository {
	public PartyEmployeePo get(String userId) {
		return get("SELECT * FROM PARTY_EMPLOYEE WHERE ID_ = :userId", params("userId", userId), PartyEmployeePo.class);
	}
}
