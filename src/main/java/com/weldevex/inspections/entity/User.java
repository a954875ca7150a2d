/*
 * Holds the logged-in user; AppConfig saves and restores it field by field by field name. A null
 * field is not saved, and checked is stored as "true" or "false".
 */
package com.weldevex.inspections.entity;

/**
 * 登录用户：按字段名保存在参数配置中
 */
public class User {
	private String username;//用户名
	private String password;//密码
	private String id;//用户ID
	/**
	 * Comes back false when nothing is stored, because parseBoolean("") is false.
	 */
	private boolean checked;//是否记住密码
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setId(String id) {
		this.id = id;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}//User
