package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Server response carrying a share link.
 */
public final class ShareLinkInfo extends BaseModel
{
    /**
     * Only the URL is exposed; id, ok and revision are kept from the response but never read here.
     */
    private String id;
    private Boolean ok;
    private String revision;
    private String url;


    /**
     * A Constructor.
     *
     * @param id Represents the id of the share link
     * @param ok A boolean value
     * @param revision The revision's ID corresponding to the share link.
     * @param url The share link URL
     */
    @JsonCreator
    public ShareLinkInfo(@JsonProperty("id") String id, @JsonProperty("ok") Boolean ok, @JsonProperty("rev") String revision, @JsonProperty("url") String url)
    {
        this.id = id;
        this.ok = ok;
        this.revision = revision;
        this.url = url;
    }


    /**
     * Gets the share link URL.
     *
     * @return The share link URL as String
     */
    public final String getUrl()
    {
        return url;
    }
}
