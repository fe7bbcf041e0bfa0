package com.rentatix.aurasmasdk;

import java.util.HashMap;
import java.util.Map;

public final class CreateService {

    /**
     * Keyed by RentatixContext, which does not override equals, so lookup is by identity.
     */
    private static Map<RentatixContext, CreateService> instances = new HashMap<RentatixContext, CreateService>();

}
