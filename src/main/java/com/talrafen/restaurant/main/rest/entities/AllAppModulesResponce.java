/*
 * Holds a Gson-mapped response whose "data" array lists app modules, each with a module name,
 * program name, sort order and visibility flag. hasLoyaltyModule scans that list for an entry
 * whose program name is exactly "loyaltysystem".
 */
package com.talrafen.restaurant.main.rest.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talrafen.restaurant.BaseResponse;

import java.util.List;

public class AllAppModulesResponce extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<CommonModule> data;

    public List<CommonModule> getData() {
        return data;
    }

    public void setData(List<CommonModule> data) {
        this.data = data;
    }

    /**
     * Returns false when data is null or empty. Entries with a null program name are skipped, and
     * the match is case-sensitive, so "LoyaltySystem" would not count.
     */
    public boolean hasLoyaltyModule() {
        if (data != null)
            for (CommonModule commonMoudule : data) {
                if (commonMoudule.getProgramName() != null && commonMoudule.getProgramName().equals("loyaltysystem")) {
                    return true;
                }
            }
        return false;
    }

    public static class CommonModule {

        @Expose
        @SerializedName("moduleName")
        private String moduleName;
        @Expose
        @SerializedName("programName")
        private String programName;
        @Expose
        @SerializedName("SortOrder")
        private int sortValue;
        @Expose
        @SerializedName("isVisible")
        private boolean isVisible;

        public String getModuleName() {
            return moduleName;
        }

        public String getProgramName() {
            return programName;
        }

        public int getSortValue() {
            return sortValue;
        }

        public boolean isVisible() {
            return isVisible;
        }

    }


}
