package com.weldevex.inspections.entity;

/**
 * 事件分类子项
 */
public class FenLXX {
	private String code;//编号
	private String name;//名称
	
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
}//FenLXX
