/*
 * Stand-in for the outside framework's XMLBex request (com.websuites.*, not served by any
 * registry): the name of the bex to run and its parameter maps.
 */
package com.websuites.core.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XMLBex {

	private String bexName;
	private final List<HashMap> maps = new ArrayList<HashMap>();

	public void putBex(String name) {
		this.bexName = name;
	}

	public void addMap(HashMap map) {
		maps.add(map);
	}

	public String getBexName() {
		return bexName;
	}

	public List<HashMap> getMaps() {
		return maps;
	}
}
