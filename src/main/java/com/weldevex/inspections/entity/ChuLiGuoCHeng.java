/*
 * Holds one handling step, an element of CaseInfo's CHULIGUOCHENGS list, as seven string fields
 * with plain accessors. All fields start null and are stored unchecked.
 */
package com.weldevex.inspections.entity;

/**
 * 处理过程
 */
public class ChuLiGuoCHeng {
	/**
	 * These fields have the same names as the handling fields on CaseInfo, but a step is a
	 * separate object; nothing here copies values between the two.
	 */
	private String CHULISHIJIAN;//处理时间
	private String CHULIDANWEI;//处理单位
	private String CHULIREN;//处理人
	private String CHULICAOZUO;//操作
	private String DIAODUDUIXIANG;//调度对象
	private String NEIRONG;//内容
	private String ZHAOPIAN;//处理图片
	
	public String getCHULISHIJIAN() {
		return CHULISHIJIAN;
	}
	public void setCHULISHIJIAN(String cHULISHIJIAN) {
		CHULISHIJIAN = cHULISHIJIAN;
	}
	public String getCHULIDANWEI() {
		return CHULIDANWEI;
	}
	public void setCHULIDANWEI(String cHULIDANWEI) {
		CHULIDANWEI = cHULIDANWEI;
	}
	public String getCHULIREN() {
		return CHULIREN;
	}
	public void setCHULIREN(String cHULIREN) {
		CHULIREN = cHULIREN;
	}
	public String getCHULICAOZUO() {
		return CHULICAOZUO;
	}
	public void setCHULICAOZUO(String cHULICAOZUO) {
		CHULICAOZUO = cHULICAOZUO;
	}
	public String getDIAODUDUIXIANG() {
		return DIAODUDUIXIANG;
	}
	public void setDIAODUDUIXIANG(String dIAODUDUIXIANG) {
		DIAODUDUIXIANG = dIAODUDUIXIANG;
	}
	public String getNEIRONG() {
		return NEIRONG;
	}
	public void setNEIRONG(String nEIRONG) {
		NEIRONG = nEIRONG;
	}
	public String getZHAOPIAN() {
		return ZHAOPIAN;
	}
	public void setZHAOPIAN(String zHAOPIAN) {
		ZHAOPIAN = zHAOPIAN;
	}
}//ChuLiGuoCHeng
