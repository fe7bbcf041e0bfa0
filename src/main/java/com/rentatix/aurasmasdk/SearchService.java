package com.rentatix.aurasmasdk;

import ralbetor.TagLogger;

import com.rentatix.aurasmasdk.annotations.KeepFullSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one SearchService per RentatixContext in a plain HashMap, keyed by context identity or
 * equality as RentatixContext defines it.
 */
@KeepFullSDK
public final class SearchService
{

    /**
     * The file's tag logger.
     */
    private static final TagLogger log = new TagLogger("SearchService");

    /** Map associating a SearchService instance with a context. */
    private static Map<RentatixContext, SearchService> instances = new HashMap<RentatixContext, SearchService>();

}
