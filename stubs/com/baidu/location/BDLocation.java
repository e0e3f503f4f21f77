// Stand-in for the Baidu location SDK's BDLocation: one location result (61 = fix, 62 = no fix).
package com.baidu.location;

public class BDLocation {

    int locType;
    double latitude, longitude;
    String city, district, street, streetNumber;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
