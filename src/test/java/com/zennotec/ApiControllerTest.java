/*
 * Runs ApiController requests against the backend that AppTest resets before each test, and checks
 * what the listener receives. The shared listener turns each callback into one string, and call
 * clears it, starts a request and waits on the main looper until it is set. The tests cover
 * successful replies for a list of endpoints, non-success statuses together with the payment
 * endpoints, HTTP and connection errors through a local socket used as the proxy, and the client's
 * timeouts.
 */
package com.zennotec;

import com.zennotec.Retrofit.APIClientMain;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.SuperClassCastBean;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ApiControllerTest extends AppTest {
    /**
     * Written by the listener callbacks and read by call; null means no reply has arrived yet.
     */
    private String result;
    private final ApiResponseListener listener = new ApiResponseListener() {
        public void onSuccess(String tag, SuperClassCastBean bean) {
            // A success reply becomes tag, bean class and message, for example "MY_WALLET
            // UserBeanMywallet Wallet history".
            result = tag + " " + bean.getClass().getSimpleName() + " " + bean.getMessage();
        }

        public void onFailure(String msg) {
            result = "failure " + msg;
        }

        public void onError(String msg) {
            result = "error " + msg;
        }
    };

    /** What the listener hears from one call. */
    private String call(Consumer<ApiController> request) {
        // Cleared before each request so that a reply left from an earlier call cannot end the
        // wait.
        result = null;
        // Each call gets a fresh ApiController, and all of them report to the same listener.
        request.accept(new ApiController(listener));
        waitFor("reply", () -> result != null);
        return result;
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> m = new HashMap<>();
        // Arguments are read two at a time as key and value; an odd count throws on the missing
        // last value, and for a repeated key the later value wins.
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return m;
    }

    @Test
    public void eachCallReachesTheStubAndReportsItsTagAndBean() {
        store.subscribe(1, 1);
        Map<String, String> asha = map("UserId", "1");
        // LinkedHashMap keeps insertion order, so the requests run, and any mismatch is reported,
        // in the order listed.
        Map<String, Consumer<ApiController>> calls = new LinkedHashMap<>();
        calls.put("LOGIN UserBeanLogin Login successful", a -> a.loginUser(map("Mobile", "9876500001", "password", "asha123")));
        calls.put("PACKAGE UserBeanPackage Packages", a -> a.getPackage(map("UserId", "1", "course_id", "1")));
        calls.put("MY_WALLET UserBeanMywallet Wallet history", a -> a.getMywallet(asha));
        calls.put("NOTIFICATION UserBeanNotification Notifications", a -> a.getNotificationList(asha));
        calls.put("REGISTER_USER BeanRegister Registered successfully", a -> a.registerUser(map("fullName", "Mira", "phone",
                "9876500003", "email", "mira@example.com", "password", "m1", "city", "Karnal", "state", "Haryana", "class_id", "12")));
        calls.put("PROFILE UserBeanProfile Profile", a -> a.getProfile(map("user_id", "1")));
        // Method references are used for the requests that take no arguments.
        calls.put("COURSE_LIST BeanCourseList Courses", ApiController::getCourseList);
        calls.put("UPDATE_COURSE BeanMsgStatus Class changed to Class 11", a -> a.updateCourse(map("UserId", "1", "class_id", "11")));
        calls.put("ALL_TOPIC BeanAllTopic Topics", a -> a.getAllTopic("1", "1"));
        calls.put("ALL_TOPIC_TEST BeanAllTopicTest Tests", a -> a.getAllTopicTest("101"));
        calls.put("DEMO_VIDEOS BeanDemoVideos Demo videos", ApiController::getDemovideos);
        calls.put("TEST_PDF BeanTestTopicPdf Test papers", a -> a.getTESTTopicPdf("101"));
        calls.put("UPDATE_USER BeanUserUpdate Profile updated successfully", a -> a.updateUser(map("user_id", "1", "city", "Pune")));
        // the multipart overload (key told apart by a trailing space, trimmed below)
        calls.put("UPDATE_USER BeanUserUpdate Profile updated successfully ", a -> a.updateUser(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("user_id", "1")
                .addFormDataPart("file", "me.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2})).build()));
        calls.put("RECENT_PLAY BeanRecentPlay Recently viewed saved", a -> a.setRecentPlay(map("UserId", "1", "videoid", "1001")));
        calls.put("RECENT_PLAY_LIST BeanRecentPlayList Recently played", a -> a.recentPlayList("1"));
        calls.put("SEND_REQUEST BeanMsgStatus Withdraw request of 20 sent to 9876500001", a -> a.sendWithDrawReq(map("UserId", "1", "amount", "20")));
        calls.put("COUPON_LIST BeanCouponList Coupons", a -> a.couponList(asha));
        calls.put("GET_COUPON BeanMsgStatus You won 5", a -> a.getCoupon(map("UserId", "1", "Cid", "1", "amount", "5")));
        calls.put("GET_REFERRALS BeanReferrals Referrals", a -> a.getReferrals(asha));
        calls.put("CONTACT_US BeanMsgStatus Thank you Asha, we will get back to you soon", a -> a.contactUs(map("firstname", "Asha",
                "email", "asha@example.com", "mobile", "9876500001", "message", "Hi")));
        calls.put("LOGOUT BeanMsgStatus Logged out successfully", a -> a.logout(map("user_id", "1")));
        // Requests run one after another, because call waits for each reply before the next one
        // starts.
        calls.forEach((expected, request) -> assertEquals(expected.trim(), call(request)));
    }

    @Test
    public void statusOtherThanOneGivesTheStubMessageAndPurchasesStayUnpaid() {
        // A non-success status reaches onFailure with the backend's message, here for a wrong
        // password.
        assertEquals("failure Invalid mobile number or password", call(a -> a.loginUser(map("Mobile", "9876500001", "password", "x"))));
        String unpaid = "failure Payment not completed: online payment is not available, nothing was charged or changed";
        assertEquals(unpaid, call(a -> a.updatePackage(map("UserId", "1", "course_id", "1", "package_id", "1"))));
        assertEquals(unpaid, call(a -> a.addMoney(map("UserId", "1", "amount", "50"))));
        // Checks that the unpaid updatePackage left the course unsubscribed in the store.
        assertFalse(store.isSubscribed(1, 1));
    }

    @Test
    public void noReplyBodyOrNoServerGivesAnError() throws Exception {
        // Saved so it can be restored in the finally block; while it points at the socket below,
        // the client's next call goes there.
        String port = System.getProperty("http.proxyPort");
        // Port 0 lets the system pick a free port.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    while (!in.readLine().isEmpty()) ;
                    // A 404 with an empty body gives "error Server Error ReStart App".
                    s.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
                } catch (Exception ignored) {
                }
            }).start();
            System.setProperty("http.proxyPort", "" + server.getLocalPort());
            assertEquals("error Server Error ReStart App", call(ApiController::getCourseList));
            // With the socket closed, the connection is refused, and the listener gets the plain
            // "Server Error".
            server.close();
            assertEquals("error Server Error", call(ApiController::getCourseList));
        } finally {
            // Restored even when an assertion above fails.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void aStalledServerIsGivenUpAfterThirtySeconds() {
        // Retrofit's callFactory is the OkHttpClient it was built with, which makes this cast
        // possible.
        OkHttpClient client = (OkHttpClient) APIClientMain.getPaytmClient().callFactory();
        // Connect, read and write timeouts are each 30000 ms.
        assertEquals(30000, client.connectTimeoutMillis());
        assertEquals(30000, client.readTimeoutMillis());
        assertEquals(30000, client.writeTimeoutMillis());
    }
}
