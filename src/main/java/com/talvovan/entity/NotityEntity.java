/*
 * Empty serializable type that can be passed where an AdapterData is expected.
 */
package com.talvovan.entity;

import com.talvovan.basic.AdapterData;

import java.io.Serializable;

public class NotityEntity implements AdapterData, Serializable
{
	private static final long serialVersionUID = 1L;
}
