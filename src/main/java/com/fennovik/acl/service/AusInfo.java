/*
 * Contract for fetching one customer's profile as an IResult from a parameter map.
 */
package com.fennovik.acl.service;

import com.websuites.core.exception.WsException;
import com.websuites.core.response.IResult;

import java.util.HashMap;

/**
 * 取aus里面的用户信息
 */
public interface AusInfo {
	
	public abstract IResult queryAusInfo(HashMap mapParam) throws WsException;

}
