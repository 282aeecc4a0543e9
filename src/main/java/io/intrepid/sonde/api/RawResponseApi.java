/*
 * Retrofit GET to a full URL given by the caller, returning the unparsed response body.
 */
package io.intrepid.sonde.api;

import f.b.n;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RawResponseApi {

    @GET
    n<ResponseBody> downloadFile(@Url String url);
}
