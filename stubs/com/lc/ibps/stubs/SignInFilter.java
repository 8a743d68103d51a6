package com.lc.ibps.stubs;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.base.db.repository.JdbcRepository;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;

/**
 * Stand-in for the sign-in service, which is not rebuilt here: the request header X-User-Id names
 * the current user (a PARTY_USER row); its org is the PARTY_ORG of its PARTY_EMPLOYEE.GROUP_ID_.
 * They are set in ContextUtil for the request and cleared after it. No header: no current user.
 */
@Component
public class SignInFilter extends OncePerRequestFilter {
	@Resource
	private DefaultPartyUserRepository partyUserRepository;
	@Resource
	private PartyEmployeeRepository partyEmployeeRepository;
	@Autowired
	private NamedParameterJdbcTemplate jdbcTemplate;

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException {
		String userId = request.getHeader("X-User-Id");
		PartyUserPo user = userId == null ? null : partyUserRepository.get(userId);
		if (user != null) {
			PartyEmployeePo employee = partyEmployeeRepository.get(user.getUserId());
			List<PartyEntity> orgs = employee == null ? List.of() : jdbcTemplate.query("SELECT * FROM PARTY_ORG WHERE ID_ = :id",
					JdbcRepository.params("id", employee.getGroupId()), JdbcRepository.rowMapper(PartyEntity.class));
			ContextUtil.setCurrentUser(user.getUserId(), orgs.isEmpty() ? null : orgs.get(0), "Y".equals(user.getIsSuper()));
		}
		try {
			chain.doFilter(request, response);
		} finally {
			ContextUtil.clearAll();
		}
	}
}
