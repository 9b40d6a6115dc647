/*
 * A read-only reply with a success flag, a message and a status code. It has no setters, so Gson
 * fills the values through reflection.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class SimpleModel implements Serializable {

   /**
    * Bound to the key "Success", not "IsSuccess" as in the other replies, so it reads as false
    * when the server uses the other name.
    */
   @SerializedName("Success")
   private boolean Success;

    @SerializedName("Message")
   private String Message;

    @SerializedName("StatusCode")
   private int StatusCode;


    public int getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public boolean isSuccess() {
        return Success;
    }
}
