/*
 * Holds one state as Gson reads it from JSON, with the id and name keys mapped to fields; only the
 * name can be changed afterwards.
 */
package com.draviren.auto.komaki.details;

import com.google.gson.annotations.SerializedName;

public class StateDetails
{
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
}
