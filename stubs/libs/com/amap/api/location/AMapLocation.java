// Stand-in for AMap's location result. See AMapLocationClient.
package com.amap.api.location;

/**
 * AMap's class extends android.location.Location; this stub does not, and carries no coordinates.
 */
public class AMapLocation {
    private final int errorCode;
    private final String errorInfo, province, city, address;

    AMapLocation(int errorCode, String errorInfo, String province, String city, String address) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.province = province;
        this.city = city;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
