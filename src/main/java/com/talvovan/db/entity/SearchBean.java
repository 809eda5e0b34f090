/*
 * Public fields for a named place: address, coordinates and owner user id.
 */
package com.talvovan.db.entity;

public class SearchBean {

	public int id;

	public String mName;

	public String mAddress;

	public double mLatitude;

	public double mLongitude;

	public String mUserId;
}
