/*
 * Holds one geocode address component; WebAPIHelper fills type_name, adress_longname and
 * adress_shortname.
 */
package com.AlreVio;

import java.io.Serializable;

public class namedata implements Serializable {
	private static final long serialVersionUID = 1L;
	public  String Status = null;
	public  String location = null;
	public  String adress_longname =null;
	public  String type_name = null;
	public  String adress_shortname = null;



}
