package com.rentatix.aurasmasdk;

import android.util.Base64;

import ralbetor.BaseModel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Model data of a trigger: its id, revision, data signature and the decoded data blob.
 */
public class Trigger$ModelData extends BaseModel
{
    /**
     * Matched to a Trigger by id and rev in Trigger.setModelData.
     */
    private final String id;
    private final String rev;
    private final String dataSignature;
    private final byte[] data;


    /**
     * A Constructor.
     *
     * @param id The ID of the trigger
     * @param rev The revision
     * @param dataSignature The signature of the data blob
     * @param data The data blob, Base64 encoded
     */
    public Trigger$ModelData(@JsonProperty("id") String id, @JsonProperty("rev") String rev, @JsonProperty("signature") String dataSignature, @JsonProperty("data") String data)
    {
        this.id = id;
        this.rev = rev;
        this.dataSignature = dataSignature;
        // Base64 is decoded when the object is built, so bad input throws IllegalArgumentException
        // from the constructor; a null data field stays null.
        this.data = (data != null) ? Base64.decode(data, Base64.DEFAULT) : null;
    }

    /**
     * Getter for the ID.
     *
     * @return the ID
     */
    public final String getId()
    {
        return id;
    }

    /**
     * Getter for the rev
     *
     * @return the rev.
     */
    final String getRev()
    {
        return rev;
    }

    /**
     * Getter for the signature.
     *
     * @return the signature
     */
    final String getDataSignature()
    {
        return dataSignature;
    }

    /**
     * Getter for the data.
     *
     * @return the data
     */
    final byte[] getData()
    {
        return data;
    }
}
