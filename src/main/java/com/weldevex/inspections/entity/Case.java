/*
 * Carries one case row as plain fields with matching accessors and no validation or conversion.
 * Times and the urgency value stay strings exactly as given. Every string starts null and ISEND
 * starts false until set.
 */
package com.weldevex.inspections.entity;

/**
 * 事件信息
 */
public class Case {
	private String ID;//事件ID，此ID用于查询事件详情
	private String DIAODUID;//调度ID
	private String DIAODUNEIRONG;//处理意见
	private String DIAODUSHIJIAN;//调度时间
	private String JINJICHENGDU;//时效
	private String JIEANSHIJIAN;//结案时间
	private String CASEDESCRIPT;//事件大致描述
	private String SHANGBAOSHIJIAN;//上报时间
	/**
	 * A primitive, so a case whose flag is never set reads as not finished rather than unknown.
	 */
	private boolean ISEND;//是否办结
	
	public boolean isISEND() {
		return ISEND;
	}
	public void setISEND(boolean iSEND) {
		ISEND = iSEND;
	}
	public String getCASEDESCRIPT() {
		return CASEDESCRIPT;
	}
	public void setCASEDESCRIPT(String cASEDESCRIPT) {
		CASEDESCRIPT = cASEDESCRIPT;
	}
	public String getSHANGBAOSHIJIAN() {
		return SHANGBAOSHIJIAN;
	}
	public void setSHANGBAOSHIJIAN(String sHANGBAOSHIJIAN) {
		SHANGBAOSHIJIAN = sHANGBAOSHIJIAN;
	}
	public String getJINJICHENGDU() {
		return JINJICHENGDU;
	}
	public void setJINJICHENGDU(String jINJICHENGDU) {
		JINJICHENGDU = jINJICHENGDU;
	}
	public String getDIAODUSHIJIAN() {
		return DIAODUSHIJIAN;
	}
	public void setDIAODUSHIJIAN(String dIAODUSHIJIAN) {
		DIAODUSHIJIAN = dIAODUSHIJIAN;
	}
	public String getDIAODUNEIRONG() {
		return DIAODUNEIRONG;
	}
	public void setDIAODUNEIRONG(String dIAODUNEIRONG) {
		DIAODUNEIRONG = dIAODUNEIRONG;
	}
	public String getDIAODUID() {
		return DIAODUID;
	}
	public void setDIAODUID(String dIAODUID) {
		DIAODUID = dIAODUID;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getJIEANSHIJIAN() {
		return JIEANSHIJIAN;
	}
	public void setJIEANSHIJIAN(String jIEANSHIJIAN) {
		JIEANSHIJIAN = jIEANSHIJIAN;
	}
}//Case
