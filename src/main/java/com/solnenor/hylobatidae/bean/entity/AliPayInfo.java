/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.solnenor.hylobatidae.bean.entity;

public class AliPayInfo {
}
