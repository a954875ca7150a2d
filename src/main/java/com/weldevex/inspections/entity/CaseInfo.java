/*
 * Holds one case's detail record: report data, dispatch data, one set of handling fields, the
 * handling steps as a list of ChuLiGuoCHeng, and closing data. Every value is a String, including
 * coordinates, times and images, so any parsing is left to callers. Nothing is checked or
 * converted. Each field starts null, including the step list, which stays null rather than empty
 * until it is set.
 */
package com.weldevex.inspections.entity;

import java.util.List;

/**
 * 事件信息
 */
public class CaseInfo {
	private String CASEEDESCRIPT;//事件大致描述
	private String ID;//记录ID
	private String CASEID;//事件编号
	private String DEPT;//所属单位
	private String CASEPERSON;//上报人
	private String CASEINFODESCRIPT;//事件名称
	private String DATE;//上报时间
	/**
	 * Longitude and latitude are kept as text; no numeric format or range is enforced here.
	 */
	private String LONGITUDE;//经度
	private String LATITUDE;//纬度
	private String CASEIMAGE;//图片
	//------------------调度相关
	private String DIAODUID;//调度ID
	/**
	 * Kept apart from DATE; setting one never changes the other, so callers must fill whichever
	 * they read.
	 */
	private String SHANGBAOSHIJIAN;//上报时间
	private String DIAODUSHIJIAN;//调度时间
	private String DIAODUNEIRONG;//调度内容
	
	private String JIEANSHIJIAN;//结案时间
	/**
	 * These handling fields share their names with fields in ChuLiGuoCHeng but are stored
	 * separately; setting CHULIGUOCHENGS does not fill them, and setting them does not change any
	 * list entry.
	 */
	private String CHULIREN;//处理人
	private String CHULISHIJIAN;//处理时间
	private String CHULIDANWEI;//处理单位
	private String CHULICAOZUO;//处理操作
	private String DIAODUDUIXIANG;//调度对象
	private String NEIRONG;//处理内容
	private String ZHAOPIAN;//相关照片
	private String XTDW;//协同单位
	
	/**
	 * The setter keeps the caller's list reference and the getter hands the same list back, so
	 * later changes to that list show through this object.
	 */
	private List<ChuLiGuoCHeng> CHULIGUOCHENGS;//处理过程
	
	private String DDDW;//调度单位
	private String DDR;//调度人
	
	//---------------------------结案相关-----------------------------
	/**结案单位*/
	private String JIEANDANWEI;
	/**结案照片*/
	private String JIEANIMAGE;
	/**结案描述*/
	private String JIEANSCRIPT;
	/**网格人*/
	private String WGR;
	
	public String getDDDW() {
		return DDDW;
	}
	public void setDDDW(String dDDW) {
		DDDW = dDDW;
	}
	public String getDDR() {
		return DDR;
	}
	public void setDDR(String dDR) {
		DDR = dDR;
	}
	/**
	 * May return null when no list has been set, so callers should check for null before
	 * iterating.
	 */
	public List<ChuLiGuoCHeng> getCHULIGUOCHENGS() {
		return CHULIGUOCHENGS;
	}
	public void setCHULIGUOCHENGS(List<ChuLiGuoCHeng> cHULIGUOCHENGS) {
		CHULIGUOCHENGS = cHULIGUOCHENGS;
	}
	public String getCASEEDESCRIPT() {
		return CASEEDESCRIPT;
	}
	public void setCASEEDESCRIPT(String cASEEDESCRIPT) {
		CASEEDESCRIPT = cASEEDESCRIPT;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getCASEID() {
		return CASEID;
	}
	public void setCASEID(String cASEID) {
		CASEID = cASEID;
	}
	public String getDEPT() {
		return DEPT;
	}
	public void setDEPT(String dEPT) {
		DEPT = dEPT;
	}
	public String getCASEPERSON() {
		return CASEPERSON;
	}
	public void setCASEPERSON(String cASEPERSON) {
		CASEPERSON = cASEPERSON;
	}
	public String getCASEINFODESCRIPT() {
		return CASEINFODESCRIPT;
	}
	public void setCASEINFODESCRIPT(String cASEINFODESCRIPT) {
		CASEINFODESCRIPT = cASEINFODESCRIPT;
	}
	public String getDATE() {
		return DATE;
	}
	public void setDATE(String dATE) {
		DATE = dATE;
	}
	public String getLONGITUDE() {
		return LONGITUDE;
	}
	public void setLONGITUDE(String lONGITUDE) {
		LONGITUDE = lONGITUDE;
	}
	public String getLATITUDE() {
		return LATITUDE;
	}
	public void setLATITUDE(String lATITUDE) {
		LATITUDE = lATITUDE;
	}
	public String getCASEIMAGE() {
		return CASEIMAGE;
	}
	public void setCASEIMAGE(String cASEIMAGE) {
		CASEIMAGE = cASEIMAGE;
	}
	public String getSHANGBAOSHIJIAN() {
		return SHANGBAOSHIJIAN;
	}
	public void setSHANGBAOSHIJIAN(String sHANGBAOSHIJIAN) {
		SHANGBAOSHIJIAN = sHANGBAOSHIJIAN;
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
	public String getJIEANSHIJIAN() {
		return JIEANSHIJIAN;
	}
	public void setJIEANSHIJIAN(String jIEANSHIJIAN) {
		JIEANSHIJIAN = jIEANSHIJIAN;
	}
	public String getCHULIREN() {
		return CHULIREN;
	}
	public void setCHULIREN(String cHULIREN) {
		CHULIREN = cHULIREN;
	}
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

	public String getJIEANDANWEI() {
		return JIEANDANWEI;
	}
	public void setJIEANDANWEI(String jIEANDANWEI) {
		JIEANDANWEI = jIEANDANWEI;
	}
	public String getJIEANIMAGE() {
		return JIEANIMAGE;
	}
	public void setJIEANIMAGE(String jIEANIMAGE) {
		JIEANIMAGE = jIEANIMAGE;
	}
	public String getJIEANSCRIPT() {
		return JIEANSCRIPT;
	}
	public void setJIEANSCRIPT(String jIEANSCRIPT) {
		JIEANSCRIPT = jIEANSCRIPT;
	}
	public String getWGR() {
		return WGR;
	}
	public void setWGR(String wGR) {
		WGR = wGR;
	}
	public String getXTDW() {
		return XTDW;
	}
	public void setXTDW(String xTDW) {
		XTDW = xTDW;
	}
}//CaseInfo
