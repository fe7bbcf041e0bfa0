/*
 * Response model holding a single UserObject in its user field.
 */
package com.rentatix.aurasmasdk.http;

import ralbetor.BaseModel;

class CreateUserResponse extends BaseModel {
	public UserObject user;
}
