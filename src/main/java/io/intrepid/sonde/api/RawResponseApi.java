package io.intrepid.sonde.api;

import f.b.n;

import l.b0.e_2;
import l.b0.u;

import okhttp3.ResponseBody;

public interface RawResponseApi {

    @e_2
    n<ResponseBody> fetchUrl(@u String url);
}
