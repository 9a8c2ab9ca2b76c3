/*
 * Carries one warranty record between Gson and the API, in both directions. Screens and tests fill
 * it through setters before saving it, and read back what the server returns. It is Serializable,
 * so the record travels whole as the Intent extra "Warranty detail". The JSON keys are spelled
 * exactly as the server sends them, so renaming a field is safe but changing a @SerializedName is
 * not.
 */
package com.draviren.auto.komaki.details;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WarrantyDetails implements Serializable
{
        @SerializedName("id")
        private int id;
        /**
         * This can be set but never read back; it names the dealer the warranty is saved for.
         */
        @SerializedName("user_id")
        private int userId;
        @SerializedName("motor_no")
        private String motorNo;
        @SerializedName("chasis_no")
        private String chasisNo;
        @SerializedName("controller_number")
        private String controllerNumber;
        @SerializedName("charger_number")
        private String chargerNumber;
        @SerializedName("l_charger_number")
        private String lChargerNumber;
        @SerializedName("l_battery_number")
        private String lBatteryNumber;
        @SerializedName("g_battery_number")
        private String gBatteryNumber;
        /**
         * This holds a date-time text, such as "2026-12-01 00:00:00" when saved directly through
         * the API.
         */
        @SerializedName("sold_date")
        private String soldDate;
        @SerializedName("warrenty_from_date")
        private String warrentyFromDate;
        /**
         * This has the same format as the sold date; tests compare only its first 10 characters,
         * the date part.
         */
        @SerializedName("warrenty_to_date")
        private String warrentyToDate;
        /**
         * This is the period in whole years. A value of 2 with a sold date of 2026-12-01 gives an
         * end date of 2028-12-01.
         */
        @SerializedName("warranty_period")
        private int warrantyPeriod;
        @SerializedName("remarks")
        private String remarks;
        /**
         * This is a five-character text. In the tests, a one-year warranty saves "00000", and a
         * two-year package that has not been paid yet saves "10000".
         */
        @SerializedName("flags")
        private String flags;
        /**
         * Both attribute fields are filled only by Gson and have no setters; the detail screen
         * shows attribute names as chips, for example "Motor".
         */
        @SerializedName("attribute_id")
        private int attributeId;
        @SerializedName("attribute_name")
        private String attributeName;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getMotorNo() {
            return motorNo;
        }

        public void setMotorNo(String motorNo) {
            this.motorNo = motorNo;
        }

        public String getChasisNo() {
            return chasisNo;
        }

        public void setChasisNo(String chasisNo) {
            this.chasisNo = chasisNo;
        }

        public String getControllerNumber() {
            return controllerNumber;
        }

        public void setControllerNumber(String controllerNumber) {
            this.controllerNumber = controllerNumber;
        }

        public String getChargerNumber() {
            return chargerNumber;
        }

        public void setChargerNumber(String chargerNumber) {
            this.chargerNumber = chargerNumber;
        }

        public String getLChargerNumber() {
            return lChargerNumber;
        }

        public void setLChargerNumber(String lChargerNumber) {
            this.lChargerNumber = lChargerNumber;
        }

        public String getLBatteryNumber() {
            return lBatteryNumber;
        }

        public void setLBatteryNumber(String lBatteryNumber) {
            this.lBatteryNumber = lBatteryNumber;
        }

        public String getGBatteryNumber() {
            return gBatteryNumber;
        }

        public void setGBatteryNumber(String gBatteryNumber) {
            this.gBatteryNumber = gBatteryNumber;
        }

        public String getSoldDate() {
            return soldDate;
        }

        public void setSoldDate(String soldDate) {
            this.soldDate = soldDate;
        }

        /**
         * This has no getter, so the start date goes to the server but cannot be read back from
         * this object.
         */
        public void setWarrentyFromDate(String warrentyFromDate) {
            this.warrentyFromDate = warrentyFromDate;
        }

        public String getWarrentyToDate() {
            return warrentyToDate;
        }

        public void setWarrentyToDate(String warrentyToDate) {
            this.warrentyToDate = warrentyToDate;
        }

        public int getWarrantyPeriod() {
            return warrantyPeriod;
        }

        public void setWarrantyPeriod(int warrantyPeriod) {
            this.warrantyPeriod = warrantyPeriod;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getFlags() {
            return flags;
        }

        public void setFlags(String flags) {
            this.flags = flags;
        }

        public int getAttributeId() {
            return attributeId;
        }

        public String getAttributeName() {
            return attributeName;
        }
}
