package com.solnenor.hylobatidae.bean.entity;

/**
 * 自定义表单
 *
 */
public class MyForm {
}
