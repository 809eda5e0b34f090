/*
 * Declares one integer constant, STATE_OK, with the value 1.
 */
package com.talvovan.http;

public interface HttpStatus {
    int STATE_OK = 1;
}
