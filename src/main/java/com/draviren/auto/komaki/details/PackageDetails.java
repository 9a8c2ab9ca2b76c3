/*
 * Holds one package as Gson reads it from the package_name, package_value and package_price keys,
 * and none of its fields has a setter. Being Serializable lets the whole object go into an Intent
 * extra or Bundle.
 */
package com.draviren.auto.komaki.details;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackageDetails implements Serializable
{
        @SerializedName("id")
        private int id;
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("package_value")
        private String packageValue;
        /**
         * This is a boxed Double, so a reply without a price leaves it null rather than 0.0, and
         * unboxing that null throws.
         */
        @SerializedName("package_price")
        private Double packagePrice;

        public int getId() {
            return id;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public Double getPackagePrice() {
            return packagePrice;
        }
}
