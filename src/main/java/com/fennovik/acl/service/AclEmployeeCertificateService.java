/*
 * Contract for three employee record updates. Each takes a string-keyed parameter map, returns an
 * IResult and reports failure as WsException.
 */
package com.fennovik.acl.service;

import com.websuites.core.exception.WsException;
import com.websuites.core.response.IResult;

import java.util.HashMap;

public interface AclEmployeeCertificateService {
	public abstract IResult updateuseacctcaptail(HashMap<String, Object> mapParam) throws WsException;
	public abstract IResult update15and18(HashMap<String, Object> mapParam) throws WsException;
	public abstract IResult updateSetcustno(HashMap<String, Object> mapParam) throws WsException;
}
