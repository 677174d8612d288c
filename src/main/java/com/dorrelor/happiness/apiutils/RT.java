/*
 * Holds app-wide settings as statics, including storage paths under the external storage root,
 * plus a lazily created instance whose init runs setup once.
 */
package com.dorrelor.happiness.apiutils;

import android.os.Environment;

import com.dorrelor.keephappylibliy.widget.log.DLOG;

import java.io.File;

/**
 * 全局变量的统一管理
 *
 */
public class RT {
    private static RT self = null;
    public static final String TAG = "RT";
    public static final boolean DEBUG = false;                // 是否开启Debug模式
    public final static NetworkHost HOST = NetworkHost.PUBLISH;    // 选择当前网络环境,当发布的时候只要调整成PUBLISH

    /**
     * Computed once when the class loads, so reassigning ROOT later does not change
     * defaultRootPath, defaultImage or defaultAPK.
     */
    public static String mLocalExternalPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    public static String ROOT = "baoxingfu";
    public static String defaultRootPath = mLocalExternalPath + "/" + ROOT;
    public static String defaultImage = defaultRootPath + "/images/";
    public static String defaultAPK = defaultRootPath + "/apk/";

    /**
     * 是否已经初始化
     */
    public static boolean mIsInit = false;

    public synchronized static RT ins() {
        if (self == null) {
            self = new RT();
        }
        return self;
    }

    //创建文件夹
    public static void mkdirs() {
        try {

            // mkdirs also creates missing parents, so this creates the root folder too. The folder
            // for defaultAPK is not created here.
            File image = new File(defaultImage);
            if (!image.exists()) {
                image.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
        synchronized (RT.this) {
            if (!mIsInit) {
                try {
                    DLOG.init(DEBUG);
                    mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
                // Set even after a caught failure, so later init calls do not retry a failed
                // setup.
                mIsInit = true;
            }
        }
    }
}
