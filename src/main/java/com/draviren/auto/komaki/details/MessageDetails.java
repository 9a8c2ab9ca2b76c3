/*
 * Holds the single text that Gson reads from the message key of a JSON reply.
 */
package com.draviren.auto.komaki.details;

import com.google.gson.annotations.SerializedName;

public class MessageDetails
{
        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }
}
