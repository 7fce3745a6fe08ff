/*
 * Delivers a request's outcome: response text, no network, or coded failure.
 */
package com.lorleria.qyuilib.interfaces;

import java.io.IOException;

public interface NetWorkCallBackLisener {
    void onResponse(String response);

    void onNetWorkError();

    void onFailure(int code, IOException e);
}
