package com.weldevex.inspections.entity;

/**
 * 事件分类子项：与分类一样有编号和名称
 */
public class FenLXX extends FenL {
}//FenLXX
