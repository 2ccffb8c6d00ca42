/*
 * Eager singleton holding app-wide settings: a mutable zone index, plus fixed backend URLs, a
 * Flurry key and a phone number exposed through getters.
 */
package com.dradetor.mobile.register.common.libary;

public class FMConst {
    private static final FMConst INSTANCE = new FMConst();

    /**
     * The only setting with a setter; it starts at 0 and is shared by every caller of getInstance.
     */
    private int     zoneIndex = 0;
    private String  flurryId  = "YOUR_FLURRY_API_KEY";
    private String  fhcUrl = "https://backend.example/ask/hota/hota";
    private String clinicHourListHostUrl = "https://backend.example/showClinic/hota";

    private String  classroomTelephone = "(02)1234-5678";

    public static FMConst getInstance() {
        return INSTANCE;
    }

    private FMConst() {
        // Do NOT let anyone else instantiate this class
    }

    public int getZoneIndex() {
        return zoneIndex;
    }

    public void setZoneIndex(int zoneIndex) {
        this.zoneIndex = zoneIndex;
    }

    public String getFhcUrl() {
        return fhcUrl;
    }

    public String getClinicHourListHostUrl() {
        return clinicHourListHostUrl;
    }

    public String getClassroomTelephone() {
        return classroomTelephone;
    }

    public String getFlurryId() {
        return flurryId;
    }
}
