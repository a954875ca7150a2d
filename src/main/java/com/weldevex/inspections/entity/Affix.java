/*
 * Holds one case attachment as two string names that are independent of each other, both null
 * until set and stored without checks.
 */
package com.weldevex.inspections.entity;

/**
 * 事件附件
 */
public class Affix {
    private String affixName;//访问文件名
    private String serverFileName;//服务器文件名

	public String getAffixName() {
		return affixName;
	}
	public void setAffixName(String affixName) {
		this.affixName = affixName;
	}
	public String getServerFileName() {
		return serverFileName;
	}
	public void setServerFileName(String serverFileName) {
		this.serverFileName = serverFileName;
	}
}
