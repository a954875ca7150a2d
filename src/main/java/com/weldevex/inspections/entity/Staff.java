/*
 * Holds one staff member's ID, name and display text; the display text has no setter.
 */
package com.weldevex.inspections.entity;

/**
 * 人员
 */
public class Staff {
	private String ID;//人员ID
	private String NAME;//姓名
	private String CASEPERSON;//人员显示信息
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getCASEPERSON() {
		return CASEPERSON;
	}
}//Staff
