/*
 * Queries news with a filter, optionally restricted to a given set of ids.
 */
package com.lc.ibps.common.system.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.repository.JdbcRepository;
import com.lc.ibps.common.system.persistence.entity.NewsPo;

@Repository
public class NewsRepository extends JdbcRepository {
	/**
	 * 按过滤器的列条件查询，给出参数 ID_ 时只取这些公告
	 */
	public List<NewsPo> query(QueryFilter filter) {
		// The filter must be a DefaultQueryFilter for this cast. The IN clause is added only when
		// its params contain the key ID_, and that value is bound as the :ID_ list.
		boolean byIds = ((DefaultQueryFilter) filter).getParams().containsKey("ID_");
		return query("SELECT * FROM NEWS WHERE 1 = 1" + (byIds ? " AND ID_ IN (:ID_)" : ""), filter, NewsPo.class);
	}
}
