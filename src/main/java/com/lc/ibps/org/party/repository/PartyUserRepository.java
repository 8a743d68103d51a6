/*
 * Looks up a user by id or by login account; DefaultPartyUserRepository implements it.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

public interface PartyUserRepository {
	PartyUserPo get(String id);

	PartyUserPo getByAccount(String account);
}
