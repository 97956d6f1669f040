/*
 * Menu row whose id comes from AclMenuKey. It adds a display name, a parent menu id that links
 * menus into a tree, and a type, page and icon; none of them is validated or defaulted here.
 */
package com.fennovik.acl.entity;

import com.fennovik.acl.key.AclMenuKey;

/** 菜单 */
public class AclMenuEntity extends AclMenuKey {

	private String menuname;
	private String parentmenuid;
	private String menutype;
	private String page;
	private String icon;

	public String getMenuname() {
		return menuname;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}

	public String getParentmenuid() {
		return parentmenuid;
	}

	public void setParentmenuid(String parentmenuid) {
		this.parentmenuid = parentmenuid;
	}

	public String getMenutype() {
		return menutype;
	}

	public void setMenutype(String menutype) {
		this.menutype = menutype;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
