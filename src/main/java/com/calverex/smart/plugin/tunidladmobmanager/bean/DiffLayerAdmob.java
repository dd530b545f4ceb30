/*
 * Holds a type value that defaults to 9 unless it is overwritten.
 */
package com.calverex.smart.plugin.tunidladmobmanager.bean;

public class DiffLayerAdmob {

    public Integer type = 9;
}
