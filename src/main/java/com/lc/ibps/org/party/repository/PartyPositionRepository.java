/*
 * Lists the positions linked to a user through the PARTY_USER_POSITION join table. Sorting by
 * P.ID_ gives callers the same order on every call.
 */
package com.lc.ibps.org.party.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.repository.JdbcRepository;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

@Repository
public class PartyPositionRepository extends JdbcRepository {
	public List<PartyPositionPo> findByUserId(String userId) {
		return list("SELECT P.* FROM PARTY_POSITION P JOIN PARTY_USER_POSITION UP ON UP.POSITION_ID_ = P.ID_ WHERE UP.USER_ID_ = :userId ORDER BY P.ID_",
				params("userId", userId), PartyPositionPo.class);
	}
}
