package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

 /**
  * Response to an add-trigger request; ok defaults to false.
  */
 class CreateService$AddTriggerResponse extends BaseModel {

    @SuppressWarnings("unused")
    public String id;

    @SuppressWarnings("unused")
    public String rev;

    @SuppressWarnings("unused")
    public boolean ok;
}
