package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

 class EditService$OkObject extends BaseModel {
    /**
     * A Boolean, so a missing ok stays null.
     */
    public Boolean ok;


}
