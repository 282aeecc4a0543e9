/*
 * Unwraps the "payload" key of a JSON response into an object of type T.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class PayloadResponseWrapper<T> {

    @SerializedName("payload")
    private T payload;

    public T getPayload() {
        return payload;
    }
}
