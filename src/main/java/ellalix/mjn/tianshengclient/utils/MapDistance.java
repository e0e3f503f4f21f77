/*
 * Computes great-circle distance with the haversine formula on a sphere of radius 6378137 m;
 * longitude comes before latitude in the arguments.
 */
package ellalix.mjn.tianshengclient.utils;

public class MapDistance {

    private static final double EARTH_RADIUS = 6378137;

    /** 两个经纬度之间的距离（米） */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Worked example: two equator points 1 degree of longitude apart give b ≈ 0.017453 rad and
        // asin(sin(b/2)) = b/2, so the result is 6378137 × 0.017453 ≈ 111319 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
    }
}
