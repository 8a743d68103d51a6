package com.lc.ibps.stubs;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.repository.JdbcRepository;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.server.service.IRegService;
import com.lc.ibps.register.persistence.entity.RegDataPo;

/**
 * Stand-in for the sign-in server's registered users, which is not rebuilt here: the REG_DATA row
 * (stub-schema.sql) whose mobile is the account, or success with no data.
 */
@Service
public class RegServiceStub extends JdbcRepository implements IRegService {
	@Override
	public APIResult<RegDataPo> get(String account) {
		APIResult<RegDataPo> result = new APIResult<RegDataPo>();
		result.setData(get("SELECT * FROM REG_DATA WHERE MOBILE_ = :account", params("account", account), RegDataPo.class));
		return result;
	}
}
