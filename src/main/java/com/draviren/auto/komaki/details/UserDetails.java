/*
 * Holds a user record as Gson reads it, including the nested address object. Because it is
 * Serializable, the tests and screens pass it whole as the user_detail Intent extra. Most fields
 * are read-only; only the id, email and password have setters.
 */
package com.draviren.auto.komaki.details;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDetails implements Serializable
{
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("email")
        private String email;
        @SerializedName("password")
        private String password;
        @SerializedName("phone")
        private String phone;
        @SerializedName("user_type")
        private String userType;
        @SerializedName("created_on")
        private String createdOn;
        /**
         * This is a string, not a number; the dashboard row shows it as it is, for example "1".
         */
        @SerializedName("item_sold")
        private String itemSold;
        /**
         * This is null when the JSON has no address_details, as for a dealer parsed from only name
         * and created_on, so callers check it before reading state or city ids.
         */
        @SerializedName("address_details")
        private AddressDetails addressDetails;

        public int getId() {
            return id;
        }

        /**
         * Edit mode relies on the id, since an updated dealer is saved under it.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserType() {
            return userType;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public String getItemSold() {
            return itemSold;
        }

        public AddressDetails getAddressDetails() {
            return addressDetails;
        }
}
