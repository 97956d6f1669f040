/*
 * Stand-in for the outside framework's PageInfo (com.websuites.*, not served by any registry):
 * the total row count and the rows of one page.
 */
package com.websuites.dao.page;

import java.util.List;

public class PageInfo {

	private final int totalRows;
	private final List resultList;

	public PageInfo(int totalRows, List resultList) {
		this.totalRows = totalRows;
		this.resultList = resultList;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public List getResultList() {
		return resultList;
	}
}
