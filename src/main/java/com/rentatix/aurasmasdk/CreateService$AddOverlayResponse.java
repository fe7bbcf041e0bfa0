package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

 /**
  * Response to an add-overlay request; only read through Jackson.
  */
 class CreateService$AddOverlayResponse extends BaseModel  {

    @SuppressWarnings("unused")
    public String _id;

    @SuppressWarnings("unused")
    public String _rev;

    @SuppressWarnings("unused")
    public String creator;

    @SuppressWarnings("unused")
    public String augData;

    @SuppressWarnings("unused")
    public String augType;

    /**
     * The primitive fields default to 0 or false when absent.
     */
    @SuppressWarnings("unused")
    public double rotation;

    @SuppressWarnings("unused")
    public long creationTime;

    @SuppressWarnings("unused")
    public String name;

    @SuppressWarnings("unused")
    public boolean fromPhone;
}
