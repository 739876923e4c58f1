/*
 * Checks how a session-signed request, ChargeInfoListReq, is serialised. toJsonString gives the
 * body with the common fields first, and toUrlString gives the query that ends in the sign. The
 * request reads the user and app version from BlePayApplication statics, so each test sets them
 * first and the teardown clears them.
 */
package cn.lansavio.bledevicepay.future.req;

import android.app.Application;

import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.data.bean.AppInfo;
import cn.lansavio.bledevicepay.data.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sign and query of a session-routed call (getChargeInfoList), as AbsBlePayFuture appends them to the URL. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class SignedRequestTest {

    /**
     * Clears the statics so a user set here does not reach later tests in the same run.
     */
    @After
    public void logOut() {
        BlePayApplication.mUser = null;
        BlePayApplication.mAppInfo = null;
    }

    @Test
    public void signIsUpperMd5OfCommonFieldsBodyAndSessionKey() throws Exception {
        User user = new User();
        user.setMobile("13800000001");
        user.setLoginType("0");
        user.setToken("tok");
        user.setSessionKey("sk");
        BlePayApplication.mUser = user;
        BlePayApplication.mAppInfo = new AppInfo();
        BlePayApplication.mAppInfo.setVersionCode(170);

        ChargeInfoListReq req = new ChargeInfoListReq();
        req.setPageNo(1);
        req.setPageSize(10);
        // The timestamp is read back from the request, so the expected strings match whatever time
        // the request was built.
        String ts = req.getTimestamp();

        // Every value appears as a JSON string, including the version and the page numbers.
        String body = "{\"mobile\":\"13800000001\",\"loginType\":\"0\",\"timestamp\":\"" + ts
                + "\",\"version\":\"170\",\"pageNo\":\"1\",\"pageSize\":\"10\"}";
        assertEquals(body, req.toJsonString());
        // The sign input is the query fields as name and value joined with no separators, in the
        // order mobile, timestamp, token, version, then the JSON body, then the session key, here
        // sk.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                ("mobile13800000001timestamp" + ts + "tokentokversion170" + body + "sk").getBytes(StandardCharsets.UTF_8));
        // %032X pads to 32 upper-case hex digits, keeping the leading zeros that BigInteger would
        // drop.
        String sign = String.format("%032X", new BigInteger(1, md5));
        assertEquals("?mobile=13800000001&timestamp=" + ts + "&token=tok&version=170&sign=" + sign,
                req.toUrlString());
    }

    @Test
    public void requestBuiltWithNoUserStillGivesItsUrl() {
        BlePayApplication.mUser = null;
        BlePayApplication.mAppInfo = new AppInfo();
        BlePayApplication.mAppInfo.setVersionCode(170);
        ChargeInfoListReq req = new ChargeInfoListReq();
        // With no user, the missing fields print as the text null, yet the query still carries a
        // 32-digit upper-case sign.
        assertTrue(req.toUrlString().matches("\\?mobile=null&timestamp=\\d+&token=null&version=170&sign=[0-9A-F]{32}"));
    }
}
