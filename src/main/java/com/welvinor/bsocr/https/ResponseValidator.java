/*
 * Decides whether a server reply string is usable; a parse error gives false instead of throwing.
 */
package com.welvinor.bsocr.https;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the response classes. A reply is valid when it is a JSON object carrying a result
 * object; the timeout marker and broken bodies are not.
 */
public class ResponseValidator {

    public static boolean isValid(String response) {
        try {
            // optJSONObject yields null when result is absent or is not an object, so {"result":1}
            // is invalid.
            return new JSONObject(response).optJSONObject("result") != null;
        } catch (JSONException e) {
            return false;
        }
    }
}
