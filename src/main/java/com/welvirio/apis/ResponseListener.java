/*
 * Callback pair through which the request classes report a reply: the raw success text, or a
 * status code with a message and the raw error body.
 */
package com.welvirio.apis;

/**
 * Receives the outcome of a GetCall or PostRequest: the raw body of a successful response, or the
 * status code, the message to show and the raw error body of a failed one.
 */
public interface ResponseListener {

    void onSucceedToPostCall(String responseBody);

    void onFailedToPostCall(int statusCode, String message, String errorBody);
}
