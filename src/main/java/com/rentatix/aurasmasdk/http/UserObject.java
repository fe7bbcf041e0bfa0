/*
 * Model of a user with a string id and a string username.
 */
package com.rentatix.aurasmasdk.http;

import ralbetor.BaseModel;

class UserObject extends BaseModel {
	public String id;
	public String username;
}
