/*
 * Reads a single PARTY_USER row into a PartyUserPo through the inherited JdbcRepository helpers.
 * The row is matched either by ID_ or by the login column ACCOUNT_, each given as a named
 * parameter.
 */
package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.repository.JdbcRepository;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

@Repository
public class DefaultPartyUserRepository extends JdbcRepository implements PartyUserRepository {
	@Override
	public PartyUserPo get(String id) {
		return get("SELECT * FROM PARTY_USER WHERE ID_ = :id", params("id", id), PartyUserPo.class);
	}

	@Override
	public PartyUserPo getByAccount(String account) {
		return get("SELECT * FROM PARTY_USER WHERE ACCOUNT_ = :account", params("account", account), PartyUserPo.class);
	}
}
