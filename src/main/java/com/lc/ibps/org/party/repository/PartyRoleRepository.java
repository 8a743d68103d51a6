/*
 * Lists the roles assigned to a user through the PARTY_USER_ROLE join table. Sorting by role id
 * keeps the order the same across calls.
 */
package com.lc.ibps.org.party.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.repository.JdbcRepository;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

@Repository
public class PartyRoleRepository extends JdbcRepository {
	public List<PartyRolePo> findRoleByUID(String userId) {
		return list("SELECT R.* FROM PARTY_ROLE R JOIN PARTY_USER_ROLE UR ON UR.ROLE_ID_ = R.ID_ WHERE UR.USER_ID_ = :userId ORDER BY R.ID_",
				params("userId", userId), PartyRolePo.class);
	}
}
