/*
 * Holds an address line with its state and city ids, filled by Gson through the SerializedName
 * keys and Serializable so it can travel in intent extras.
 */
package com.draviren.auto.komaki.details;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressDetails implements Serializable
{
        @SerializedName("address")
        private String address;
        @SerializedName("state_id")
        private int stateId;
        @SerializedName("city_id")
        private int cityId;

        public String getAddress() {
            return address;
        }

        public int getStateId() {
            return stateId;
        }

        public int getCityId() {
            return cityId;
        }
}
