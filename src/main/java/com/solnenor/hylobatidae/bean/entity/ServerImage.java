/*
 * An empty class with no fields or methods.
 */
package com.solnenor.hylobatidae.bean.entity;

public class ServerImage {
}
