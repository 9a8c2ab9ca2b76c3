/*
 * Holds one warranty attribute as Gson reads it, an id and its attribute_name, and neither field
 * has a setter.
 */
package com.draviren.auto.komaki.details;

import com.google.gson.annotations.SerializedName;

public class WarrantyAttributesDetails
{
        @SerializedName("id")
        private int id;
        @SerializedName("attribute_name")
        private String attributeName;

        public int getId() {
            return id;
        }

        public String getAttributeName() {
            return attributeName;
        }
}
