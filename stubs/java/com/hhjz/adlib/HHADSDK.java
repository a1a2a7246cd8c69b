// Stand-in for com.hhjz.adlib's HHADSDK (ad/VIP SDK, not served): no ads; server values from hhadsdk.properties.
package com.hhjz.adlib;

import android.content.Context;

import com.hhjz.adlib.vip.bean.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class HHADSDK {
    private static final UserInfo sUserInfo = new UserInfo();

    // Defaults from hhadsdk.properties on the class path; the same file in the app's files dir overrides them.
    private static Properties serverValues(Context context) {
        Properties p = new Properties();
        try (InputStream in = HHADSDK.class.getResourceAsStream("/hhadsdk.properties")) {
            if (in != null) p.load(in);
        } catch (Exception ignored) {
        }
        File f = new File(context.getFilesDir(), "hhadsdk.properties");
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (Exception ignored) {
            }
        }
        return p;
    }

    public static String getServerValueByKey(Context context, String key) {
        return serverValues(context).getProperty(key);
    }

    public static boolean getAllSwitch(Context context) {
        return "1".equals(getServerValueByKey(context, "allSwitch"));
    }

    public static UserInfo getUserInfo(Context context) {
        return sUserInfo;
    }

    public static void flushUserInfo(Context context, Runnable onDone) {
        if (onDone != null) onDone.run();
    }
}
