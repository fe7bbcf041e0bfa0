/*
 * Model whose only field is a string array named failed.
 */
package com.rentatix.aurasmasdk.http;

import ralbetor.BaseModel;

class ImportGuestUserObject extends BaseModel {
	public String[] failed;
}
