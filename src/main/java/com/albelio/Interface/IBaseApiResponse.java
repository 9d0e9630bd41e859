package com.albelio.Interface;

/**
 * Receives the outcome of a request started by BaseActivity.startApiCall.
 */
public interface IBaseApiResponse {
    void apiResponse(String response, int requestCode);

    void apiResponseError(int requestCode, int errorCode);

    void requestTimeout(int requestCode);
}
