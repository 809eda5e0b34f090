/*
 * Integer codes for subjects two and three, numbered 1 and 2.
 */
package com.talvovan.type;

public interface SubjectCode {

	/**科目二**/
	int SUBJECT_2 = 1;
	/**科目三**/
	int SUBJECT_3 = 2;
}
