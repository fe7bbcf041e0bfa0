package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import java.io.Serializable;

/**
 * Group name and weight for tracking; the Serializable form depends on the fixed serialVersionUID.
 */
final class TrackingInfo extends BaseModel implements Serializable
{
    /**
     * The serialVersionUID
     */
    public static final long serialVersionUID = 9837535000007L;

    private String group;
    private int    weight;


    protected TrackingInfo(String group, Integer weight)
    {
        this.group = group;
        // A missing weight defaults to 1.
        this.weight = (weight != null) ? weight : 1;
    }

    /**
     * Provides an easy to read output of the tracking info.
     *
     * @return Readable state of the tracking info.
     */
    @Override
    public final String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(getClass().toString()).append(" {").append("\n").append(" group: ").append(group).append("\n").append(" weight: ").append(weight).append("\n").append("}");

        return stringBuilder.toString();
    }
}
