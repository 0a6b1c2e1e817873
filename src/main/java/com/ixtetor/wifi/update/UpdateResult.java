/*
 * Plain holder for an update outcome: a numeric code, a message and an untyped list of items,
 * which are 0, null and null until set.
 */
package com.ixtetor.wifi.update;

import java.util.List;

public class UpdateResult
{
    private int code;
    private String message;
    private List items;

    public UpdateResult()
    {

    }

    public int getCode()
    {
        return this.code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setItems(List items)
    {
        this.items = items;
    }

    public String getMessage()
    {
        return this.message;
    }

    public List getItems()
    {
        return this.items;
    }
}
