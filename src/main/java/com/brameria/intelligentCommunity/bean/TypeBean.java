/*
 * Empty class with no fields or methods, only the implicit default constructor.
 */
package com.brameria.intelligentCommunity.bean;

public class TypeBean {


}
