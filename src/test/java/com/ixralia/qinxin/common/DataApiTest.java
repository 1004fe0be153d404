/*
 * Robolectric tests of DataApi's sign-in call and of HttpMultipartPost. Each reports an outcome
 * asynchronously, and the test waits for it by sleeping and idling the main looper. Answer keeps
 * only the first callback of either kind, so a later one cannot replace the outcome being
 * asserted. The backend is started before every test. Two tests instead point DataApi at a local
 * server that replies empty, or at a port with nothing listening, to reach the no-data and
 * network-failure codes.
 */
package com.ixralia.qinxin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.backend.Backend;
import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.upload.HttpMultipartPost;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DataApi's outcome codes, through NetworkService, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class DataApiTest {
    /** The first answer DataApi gives: its code, and the data or the text. */
    static class Answer<T> implements getHttpDataInterface<T> {
        /**
         * Null until the first callback arrives; both setters and await key off it.
         */
        Integer code;
        T data;
        String text;

        @Override
        public void setHttpBackData(int code, T data) {
            if (this.code == null) {
                this.code = code;
                this.data = data;
            }
        }

        @Override
        public void setHttpErrorBackString(int code, String text) {
            if (this.code == null) {
                this.code = code;
                this.text = text;
            }
        }

        Answer<T> await() throws InterruptedException {
            // At most 500 rounds of 10 ms, about five seconds. If nothing arrives, code stays null
            // when the method returns.
            for (int i = 0; i < 500 && code == null; i++) {
                Thread.sleep(10);
                // Sleeps before idling, so the request has time to finish off the main thread
                // before its reply is delivered on the looper.
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Before
    public void start() {
        Backend.start();
    }

    private static Answer<UserBean> load(String url, String name, String pass) throws InterruptedException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("qxname", name);
        params.put("pass", pass);
        // Passed through as the user's push id, which the first test asserts.
        params.put("udid", "udid-1");
        Answer<UserBean> answer = new Answer<UserBean>();
        DataApi.getInstance().toLoad(url, params, answer);
        return answer.await();
    }

    @Test
    public void signInGivesTheUserOrTheServersText() throws Exception {
        // A non-ASCII name and a password with a space and a plus check that the parameters arrive
        // intact.
        Model.User user = Model.get().addUser("数据测试", "秘密 pass+1");
        Answer<UserBean> ok = load(Constant.URL_Loading, "数据测试", "秘密 pass+1");
        assertEquals(R.id.http_ok, (int) ok.code);
        assertEquals(user.id, ok.data.getUserid());
        assertEquals("udid-1", user.pushId);

        Answer<UserBean> refused = load(Constant.URL_Loading, "数据测试", "wrong");
        // A wrong password is a reply from the server with its own text, not a network error.
        assertEquals(R.id.http_oknodata, (int) refused.code);
        assertEquals("用户名或密码错误", refused.text);
    }

    @Test
    public void anEmptyReplyIsNoData() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 sends the headers with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            Answer<UserBean> answer = load("http://127.0.0.1:" + empty.getAddress().getPort() + "/api/Loading", "a", "b");
            assertEquals(R.id.http_nodata, (int) answer.code);
            assertNull(answer.data);
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void anUnreachableServerIsANetworkFailure() throws Exception {
        // Binding port 0 and then closing it gives a port that was free a moment ago, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        assertEquals(R.id.http_net, (int) load("http://127.0.0.1:" + closedPort + "/api/Loading", "a", "b").code);
    }

    /** Each upload shuts the shared client's connections down: the next one must still go through. */
    @Test
    public void uploadsGoThroughOneAfterAnother() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File avatar = new File(activity.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(new byte[] { 1, 2, 3, 4 });
        }
        // Two uploads in a row, each with its own name and mobile; the check below finds a user by
        // each name after its upload.
        for (String name : new String[] { "上传一", "上传二" }) {
            final Message[] reply = new Message[1];
            Map<String, String> params = new HashMap<String, String>();
            params.put("qxname", name);
            params.put("passwd", "pw");
            params.put("mobile", name.equals("上传一") ? "13500000001" : "13500000002");
            new HttpMultipartPost(activity, Constant.URL_UploadImg, params, new ArrayList<String>(Arrays.asList(avatar.getPath())),
                    false, new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            // The copy is kept because the looper recycles the message after
                            // handleMessage returns.
                            reply[0] = Message.obtain(msg);
                        }
                    }).execute();
            for (int i = 0; i < 500 && reply[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, reply[0].what);
            Model.User user = Model.get().find(Model.get().users, u -> u.userName.equals(name));
            // The stored path is built from the user's id and header-image name, and its length
            // must equal the 4 bytes written above.
            assertEquals(4, Model.get().files.get("/upload/images/" + user.id + "/" + user.userHeaderImg).length);
        }
    }
}
