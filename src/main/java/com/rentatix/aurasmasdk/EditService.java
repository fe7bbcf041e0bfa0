/*
 * Keeps a class-tagged logger, a static map from RentatixContext to EditService, and OkObject,
 * whose ok flag is a Boolean that stays null when unset.
 */
package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;
import ralbetor.TagLogger;

import java.util.HashMap;
import java.util.Map;

public final class EditService {

    private static final TagLogger logger = new TagLogger(EditService.class.getSimpleName());

    private static Map<RentatixContext, EditService> instances = new HashMap<RentatixContext, EditService>();

    static class OkObject extends BaseModel {
        public Boolean ok;
    }
}
