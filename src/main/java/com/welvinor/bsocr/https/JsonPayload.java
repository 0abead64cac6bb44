/*
 * Abstract source of a request's JSON body, read through getJson when sent.
 */
package com.welvinor.bsocr.https;

import org.json.JSONObject;

public abstract class JsonPayload
{
    public abstract JSONObject getJson();
}
