package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

 /**
  * Response to an add-aura request; only read through Jackson.
  */
 class CreateService$AddAuraResponse extends BaseModel  {

    @SuppressWarnings("unused")
    public String _id;
    @SuppressWarnings("unused")
    public String _rev;
    @SuppressWarnings("unused")
    public String channelId;
    @SuppressWarnings("unused")
    public String auraId;
}
