/*
 * Holds only the menu id; AclMenuEntity extends it with the other columns.
 */
package com.fennovik.acl.key;

/** 菜单主键 */
public class AclMenuKey {

	private String menuid;

	public String getMenuid() {
		return menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}
}
