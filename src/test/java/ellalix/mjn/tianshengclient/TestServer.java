package ellalix.mjn.tianshengclient;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;

import ellalix.mjn.tianshengclient.utils.MD5Utils;
import ellalix.mjn.tianshengclient.utils.SPUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import server.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the shop server stand-in for tests and waits for its replies on the main looper. */
public class TestServer {
    private static ShopServer server;

    /**
     * Starts the server once (fresh seed data on every call), points the JVM's HTTP and HTTPS proxies
     * at it and trusts its certificate; returns its port.
     */
    public static synchronized int start() {
        // The default SSL context reads these properties once, when it is first made, so they must
        // be set before any HTTPS call.
        System.setProperty("javax.net.ssl.trustStore", ShopServer.KEYSTORE);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", ShopServer.KEYSTORE_PASSWORD);
        try {
            // One server is kept for the whole JVM; later calls only reset it.
            if (server == null) server = ShopServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Restores the seed rows so each test starts from the same data.
        server.reset();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.clearProperty("http.nonProxyHosts");
        System.setProperty("https.proxyHost", "127.0.0.1");
        // HTTPS goes through the server's TLS port, plain HTTP through its other port.
        System.setProperty("https.proxyPort", String.valueOf(server.getTlsPort()));
        return server.getPort();
    }

    /** Stores the seed member's login (phone 13800000001, password 123456), as LoginFragment does. */
    public static void login() {
        SPUtil.setSharedStringData("phone", "13800000001");
        // The key stored is the MD5 of the password, not the password.
        SPUtil.setSharedStringData("user_key", MD5Utils.md5("123456"));
        SPUtil.setSharedStringData("member_id", "1");
    }

    /** The text of the latest toast that ToastUtil showed. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts here carry a custom view; a toast without toast_tv_content would throw.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tv_content)).getText().toString();
    }

    /** Makes the device report this place: the last known GPS fix and its address. */
    public static void locate(double lng, double lat, String city, String street, String number) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setThoroughfare(street);
        address.setSubThoroughfare(number);
        address.setLongitude(lng);
        address.setLatitude(lat);
        shadowOf(LocationClient.getGeocoder()).setFromLocation(Collections.singletonList(address));
    }

    /** The rows the server holds in a table (seed rows and what the app's calls stored). */
    public static java.util.List<com.google.gson.JsonObject> table(String name) {
        return server.table(name);
    }

    /** The next screen started through the application, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen started through the application, waiting for it while replies arrive. */
    public static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        // The array lets the lambda hand out the intent; each call consumes the intent it returns.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of a TextView under v. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of a TextView on a screen. */
    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Idles the main looper until done holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        // 10 s in nanoseconds; nanoTime is used so that wall-clock changes cannot move the
        // deadline.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked before the deadline, so a condition met on the last pass still succeeds.
            if (done.getAsBoolean()) return;
            if (System.nanoTime() > end) throw new AssertionError("no reply within 10 s");
            // Parks 20 ms so server threads can answer between looper passes.
            LockSupport.parkNanos(20_000_000L);
        }
    }
}
