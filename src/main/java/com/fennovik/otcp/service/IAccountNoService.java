package com.fennovik.otcp.service;

/**
 * 客户号服务
 */
public interface IAccountNoService {

	/** TA、机构下在 begin 至 end 范围内已使用的客户号数量 */
	public Integer getCustnoInUse(String tano, String branchcode, String begin, String end) throws Exception;
}
