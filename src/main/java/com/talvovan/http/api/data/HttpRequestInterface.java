/*
 * Empty marker interface that most request classes here implement, directly or through a base
 * class.
 */
package com.talvovan.http.api.data;

public interface HttpRequestInterface {



}
