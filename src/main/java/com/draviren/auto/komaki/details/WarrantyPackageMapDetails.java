/*
 * Holds one link between a warranty package and an attribute, with its price and flags, as a
 * Serializable bean. Gson reads and writes it using the snake_case JSON keys in the annotations,
 * and the API interface sends and returns it through the warranty/addMap call.
 */
package com.draviren.auto.komaki.details;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WarrantyPackageMapDetails implements Serializable
{
        @SerializedName("id")
        private int id;
        @SerializedName("package_id")
        private int packageId;
        @SerializedName("attribute_id")
        private int attributeId;
        /**
         * Boxed Double, so a missing or null package_price stays null instead of 0; code that
         * unboxes it must check for null first.
         */
        @SerializedName("package_price")
        private Double packagePrice;
        /**
         * Kept as the raw string the server sends, with no parsing here.
         */
        @SerializedName("flags")
        private String flags;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPackageId() {
            return packageId;
        }

        public void setPackageId(int packageId) {
            this.packageId = packageId;
        }

        public int getAttributeId() {
            return attributeId;
        }

        public void setAttributeId(int attributeId) {
            this.attributeId = attributeId;
        }

        public Double getPackagePrice() {
            return packagePrice;
        }

        public void setPackagePrice(Double packagePrice) {
            this.packagePrice = packagePrice;
        }

        public String getFlags() {
            return flags;
        }

        public void setFlags(String flags) {
            this.flags = flags;
        }
}
