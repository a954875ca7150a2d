/*
 * Holds three counts as strings exactly as supplied. MainActivity reads them in the order
 * YISHBCASECOUNT, NOENDCASECOUNT, ENDCASECOUNT and shows each inside parentheses, so a count left
 * null appears as "(null)".
 */
package com.weldevex.inspections.entity;

/**
 * 我的事件数量
 */
public class CaseCount {
	private String YISHBCASECOUNT;//我上报的事件数
	private String ENDCASECOUNT;//已办结事件数
	private String NOENDCASECOUNT;//未办结事件数
	
	public String getENDCASECOUNT() {
		return ENDCASECOUNT;
	}
	public void setENDCASECOUNT(String eNDCASECOUNT) {
		ENDCASECOUNT = eNDCASECOUNT;
	}
	public String getNOENDCASECOUNT() {
		return NOENDCASECOUNT;
	}
	public void setNOENDCASECOUNT(String nOENDCASECOUNT) {
		NOENDCASECOUNT = nOENDCASECOUNT;
	}
	public String getYISHBCASECOUNT() {
		return YISHBCASECOUNT;
	}
	public void setYISHBCASECOUNT(String yISHBCASECOUNT) {
		YISHBCASECOUNT = yISHBCASECOUNT;
	}
}//CaseCount
