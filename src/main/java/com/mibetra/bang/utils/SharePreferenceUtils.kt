/*
 * Keeps the app's settings, login session and JSON-encoded config objects in one private
 * SharedPreferences file named by FILE_NAME. Each getter opens that file and returns a fixed
 * default when its key is absent, while the object getters decode stored JSON through JsonParser.
 * Every writer gets a fresh editor from getEditor and commits it. Some methods chain: saveAdCount
 * reads getAdCount before writing, and getVipCountDownTime writes its result back through
 * saveVipCountDownTime. The generic get and put pick the typed SharedPreferences call from the
 * runtime type of their value.
 */
package com.mibetra.bang.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.annotation.IntRange
import com.google.common.reflect.TypeToken
import com.hhjz.adlib.vip.bean.UserInfo
import com.mibetra.bang.bean.ADConfigInfo
import com.mibetra.bang.bean.MyAppServerConfigInfo
import com.mibetra.bang.bean.TimeFormat

object SharePreferenceUtils {
    /**
     * Every method here reads and writes this one file, so clear wipes all of the keys below at
     * once.
     */
    const val FILE_NAME = "JUZHEN_KEYBOARD_DATA"

    @JvmStatic
    fun getAdConfigInfo(ctx: Context): ADConfigInfo {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val data = sp.getString("ADConfigInfo", null)
        // TextUtils.isEmpty treats both null and "" as missing, so data!! only runs on a non-empty
        // string; any exception JsonParser throws is not caught here, unlike getTimeFormat.
        return if (TextUtils.isEmpty(data)) ADConfigInfo() else JsonParser.fromJson(data!!, ADConfigInfo::class.java)

    }

    @JvmStatic
    fun getAdCount(ctx: Context): Int {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // 999 is returned until saveAdCount first runs; that call stores 998, the next stores 997,
        // and so on.
        return sp.getInt("ADCount", 999)

    }

    @JvmStatic
    fun getFirstEnterHome(ctx: Context): Boolean {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // Stays true until setFirstEnterHome stores false, or after clear removes the key.
        return sp.getBoolean("first_enter_home", true)

    }

    @JvmStatic
    fun getOfficialWatermarkStatus(ctx: Context): Boolean {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean("saveOfficialWatermarkStatus", false)

    }

    @JvmStatic
    fun getScreenSize(ctx: Context): Int {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getInt("ScreenSize", 1)

    }

    @JvmStatic
    fun getSystemConfigInfo(ctx: Context): MyAppServerConfigInfo {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val data = sp.getString("appConfigInfo", null)
        return if (TextUtils.isEmpty(data)) MyAppServerConfigInfo() else JsonParser.fromJson(
            data!!, MyAppServerConfigInfo::class.java
        )

    }

    @JvmStatic
    fun getToken(ctx: Context): String? {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // An absent key yields "" rather than null; saveToken(null) removes the key through
        // putString, so a later read also gives "".
        return sp.getString("token", "")

    }

    @JvmStatic
    fun getUserId(ctx: Context): String? {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getString("userId", "")

    }

    @JvmStatic
    fun getUserInfo(ctx: Context): UserInfo {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val data = sp.getString("userInfo", null)
        // Unlike getAdConfigInfo, only null counts as missing here; a stored empty string is
        // passed to JsonParser.
        var info = UserInfo()
        if (data != null) {
            info = JsonParser.fromJson(data, UserInfo::class.java)
        }
        return info
    }

    // Restarts the countdown when more than 1.5 hours have passed since the stored start time
    @JvmStatic
    fun getVipCountDownTime(ctx: Context): Long {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // With no stored start, the default is ten minutes before now. Example: first call at time
        // T gives T-600000, which is inside the window, so that value is kept and saved.
        var defaultTime = sp.getLong("VipCountDownTime", System.currentTimeMillis() - 10 * 60 * 1000)
        // The window is 5,400,000 ms. Example: a start stored 100 minutes ago is past 90 minutes,
        // so the start becomes now.
        if (System.currentTimeMillis() >
            defaultTime + 1 * 60 * 60 * 1000 + 30 * 60 * 1000
        ) {
            defaultTime = System.currentTimeMillis()
        }
        // The value is written back on every call, so the very first read fixes the start time for
        // later reads.
        saveVipCountDownTime(ctx, defaultTime)
        // This reads back the value just committed, so it equals defaultTime.
        return sp.getLong("VipCountDownTime", defaultTime)
    }

    @JvmStatic
    fun getVipCountdownStart(context: Context, key: String?): Long {
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // A null key maps to "vip_timer" and any other key to "vip_timer_<key>", the same keys
        // saveVipCountdownStart writes; -1 means no start was stored for that key.
        return sp.getLong(if (key == null) "vip_timer" else "vip_timer_$key", -1)
    }

    @JvmStatic
    fun saveAdCount(ctx: Context) {
        val editor = getEditor(ctx)
        // Takes getAdCount's current value, default 999, and stores it minus one, with no lower
        // bound.
        editor.putInt("ADCount", getAdCount(ctx) - 1)
        // commit blocks the calling thread until the write finishes, which is the pattern every
        // writer in this object follows.
        editor.commit()
    }

    @JvmStatic
    fun saveSystemConfigInfo(ctx: Context, value: MyAppServerConfigInfo?) {
        val editor = getEditor(ctx)
        // A null value goes through putString as null, which removes the key, so
        // getSystemConfigInfo then returns a new MyAppServerConfigInfo.
        editor.putString("appConfigInfo", if (value == null) null else JsonParser.toJson(value))
        editor.commit()
    }

    @JvmStatic
    fun saveToken(ctx: Context, value: String?) {
        val editor = getEditor(ctx)
        editor.putString("token", value)
        editor.commit()
    }

    @JvmStatic
    fun saveUserId(ctx: Context, value: String?) {
        val editor = getEditor(ctx)
        editor.putString("userId", value)
        editor.commit()
    }

    @JvmStatic
    fun saveUserInfo(ctx: Context, value: UserInfo?) {
        val editor = getEditor(ctx)
        editor.putString("userInfo", if (value == null) null else JsonParser.toJson(value))
        editor.commit()
    }

    @JvmStatic
    fun saveVipCountdownStart(context: Context, key: String?, value: Long) {
        val editor = getEditor(context)
        editor.putLong(if (key == null) "vip_timer" else "vip_timer_$key", value)
        editor.commit()
    }

    @JvmStatic
    fun setFirstEnterHome(ctx: Context, enter: Boolean) {
        val editor = getEditor(ctx)
        editor.putBoolean("first_enter_home", enter)
        editor.commit()
    }

    /**
     * Removes every key in FILE_NAME, including token, user info and counters, so each getter
     * falls back to its default, such as 999 for getAdCount.
     */
    fun clear(context: Context) {
        val editor = getEditor(context)
        editor.clear().commit()
    }

    fun contains(context: Context, key: String?): Boolean {
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // True only while the key is stored; keys cleared by a null save or remove report false.
        return sp.contains(key)
    }

    operator fun get(context: Context, key: String?, defValue: Any?): Any? {
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        // The type of defValue chooses the getter; for example, get(ctx, "ADCount", 0) calls
        // getInt. A null or other type returns null without a read, and a stored value whose type
        // differs from defValue makes the SharedPreferences getter throw ClassCastException.
        return when (defValue) {
            is String -> sp.getString(key, defValue)
            is Int -> sp.getInt(key, defValue)
            is Boolean -> sp.getBoolean(key, defValue)
            is Float -> sp.getFloat(key, defValue)
            is Long -> sp.getLong(key, defValue)
            else -> null
        }
    }

    fun getAllowCamera(ctx: Context): Boolean {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean("allow_camera", false)

    }

    fun getAppStart(ctx: Context): Boolean {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean("agree", false)

    }

    /**
     * 1.0f is the value returned before any calibration is saved.
     */
    fun getCalibrationScale(ctx: Context): Float {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getFloat("CalibrationScale", 1.0f)

    }

    fun getCancelPayTime(ctx: Context): String? {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getString("cancel_pay", "")

    }

    fun getDiscountTime(ctx: Context): Long {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // 0 is returned before setDiscountTime stores a value, and -1 is returned by
        // getDiscountType before setDiscountType runs.
        return sp.getLong("discount_time", 0)

    }

    fun getDiscountType(ctx: Context): Int {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getInt("discount_type", -1)

    }

    /**
     * Each call makes a new Editor whose changes apply only after its commit, so every save method
     * commits the editor it got.
     */
    fun getEditor(ctx: Context): SharedPreferences.Editor {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.edit()
    }

    fun getKeepOriginStatus(ctx: Context): Boolean {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean("keepOriginStatus", true)

    }

    fun getLocationPrefixLevel(ctx: Context): Int {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val level = sp.getInt("location_prefix", 7)
        // A stored level that fails DataUtils.atAddressLevelRange is replaced by 7, the same value
        // used when nothing is stored; saveLocationPrefixLevel itself does no check.
        return if (DataUtils.atAddressLevelRange(level)) {
            level
        } else {
            7
        }
    }

    fun getPersonalizedStatus(ctx: Context): Boolean {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean("personalized", false)
    }

    fun getPushStatus(ctx: Context): Boolean {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean("pushStatus", true)
    }

    fun getRandomId(ctx: Context): String? {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // Unlike token and userId, an absent id yields null, not "".
        return sp.getString("randomId", null)
    }

    fun getReferenceLineStatus(ctx: Context): Boolean {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean("saveReferenceLineStatus", false)
    }

    fun getSelectedResolutionId(ctx: Context): Int {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getInt("resolution_Id", 0)
    }

    fun getTakePhotoSound(ctx: Context): Boolean {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean("take_photo_sound", false)
    }

    fun getTakePhotoVibrate(ctx: Context): Boolean {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean("take_photo_vibrate", false)
    }

    fun getTimeFormat(ctx: Context): TimeFormat {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getString("time_format", null).run {
            // A missing key and JSON that JsonParser cannot read both end at
            // TimeFormat.defaultFormat(), so this getter does not throw on bad stored data.
            if (this == null) {
                TimeFormat.defaultFormat()
            } else try {
                JsonParser.fromJson(this, TimeFormat::class.java)
            } catch (e: Exception) {
                TimeFormat.defaultFormat()
            }
        }
    }

    fun getUsedCountMap(ctx: Context): Map<Int, Int> {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // The "" default means !! holds when the key is absent or removed, and that case takes the
        // first branch.
        val temp = sp.getString("used_function_map", "")!!
        return if (temp.isEmpty()) {
            // An empty stored string returns FunctionUtils.usedCountsMap itself.
            FunctionUtils.usedCountsMap
        } else {
            // The anonymous TypeToken subclass records the generic Map<Int, Int> type, which a
            // plain class literal cannot express under erasure, so JsonParser gets the full type.
            val type = object : TypeToken<Map<Int, Int>>() {}.type
            JsonParser.fromJson(temp, type)
        }
    }

    fun getUsedFunctionDate(ctx: Context): String? {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getString("function_date", "")
    }

    fun getVibratorStatus(ctx: Context): Boolean {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean("VibratorStatus", true)
    }

    fun getVipGuideShowTime(ctx: Context): String? {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getString("vip_guide_show_time", "")
    }

    fun getWatermarkScale(ctx: Context): Int {
        val sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.getInt("watermark_scale", 100)
    }

    fun put(context: Context, key: String?, value: Any) {
        val editor = getEditor(context)
        // The runtime type of value picks the typed put call, mirroring get, so a value saved as
        // Int must be read back with an Int default.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> {
                // Any other type is stored as its toString text; for example, put(ctx, "k", 1.5)
                // stores "1.5", which get returns only when given a String default.
                editor.putString(key, value.toString())
            }
        }
        editor.commit()
    }

    fun remove(context: Context, key: String?) {
        val editor = getEditor(context)
        // Removing a key makes its getter return the default again.
        editor.remove(key).commit()
    }

    fun saveAdConfigInfo(ctx: Context, value: ADConfigInfo?) {
        val editor = getEditor(ctx)
        editor.putString("ADConfigInfo", if (value == null) null else JsonParser.toJson(value))
        editor.commit()
    }

    fun saveAllowCamera(ctx: Context) {
        val editor = getEditor(ctx)
        // Only true is ever written here; the flag returns to false only through clear or remove.
        editor.putBoolean("allow_camera", true)
        editor.commit()
    }

    fun saveAppStart(ctx: Context, value: Boolean) {
        val editor = getEditor(ctx)
        editor.putBoolean("agree", value)
        editor.commit()
    }

    fun saveCalibrationScale(ctx: Context, value: Float?) {
        val editor = getEditor(ctx)
        // A null value throws NullPointerException at value!! before anything is written.
        editor.putFloat("CalibrationScale", value!!)
        editor.commit()
    }

    fun saveKeepOriginStatus(ctx: Context, value: Boolean) {
        val editor = getEditor(ctx)
        editor.putBoolean("keepOriginStatus", value)
        editor.commit()
    }

    fun saveLocationPrefixLevel(ctx: Context, level: Int) {
        val editor = getEditor(ctx)
        editor.putInt("location_prefix", level)
        editor.commit()
    }

    fun saveOfficialWatermarkStatus(ctx: Context, value: Boolean) {
        val editor = getEditor(ctx)
        editor.putBoolean("saveOfficialWatermarkStatus", value)
        editor.commit()
    }

    fun savePersonalizedStatus(ctx: Context, value: Boolean) {
        val editor = getEditor(ctx)
        editor.putBoolean("personalized", value)
        editor.commit()
    }

    fun savePushStatus(ctx: Context, value: Boolean) {
        val editor = getEditor(ctx)
        editor.putBoolean("pushStatus", value)
        editor.commit()
    }

    fun saveRandomId(ctx: Context, value: String?) {
        val editor = getEditor(ctx)
        editor.putString("randomId", value)
        editor.commit()
    }

    fun saveReferenceLineStatus(ctx: Context, value: Boolean) {
        val editor = getEditor(ctx)
        editor.putBoolean("saveReferenceLineStatus", value)
        editor.commit()
    }

    fun saveScreenSize(ctx: Context, value: Int) {
        val editor = getEditor(ctx)
        editor.putInt("ScreenSize", value)
        editor.commit()
    }

    fun saveSelectedResolutionId(ctx: Context, value: Int) {
        val editor = getEditor(ctx)
        editor.putInt("resolution_Id", value)
        editor.commit()
    }

    fun saveTakePhotoSound(ctx: Context, value: Boolean) {
        val editor = getEditor(ctx)
        editor.putBoolean("take_photo_sound", value)
        editor.commit()
    }

    fun saveTakePhotoVibrate(ctx: Context, value: Boolean) {
        val editor = getEditor(ctx)
        editor.putBoolean("take_photo_vibrate", value)
        editor.commit()
    }

    fun saveTimeFormat(ctx: Context, format: TimeFormat) {
        val editor = getEditor(ctx)
        // Stored as JSON that getTimeFormat decodes, falling back to the default format if
        // decoding fails.
        editor.putString("time_format", JsonParser.toJson(format))
        editor.commit()
    }

    fun saveUsedCountMap(ctx: Context, value: Map<Int, Int>) {
        val editor = getEditor(ctx)
        // Read back by getUsedCountMap, which decodes it with a TypeToken for Map<Int, Int>.
        editor.putString("used_function_map", JsonParser.toJson(value))
        editor.commit()
    }

    fun saveUsedFunctionDate(ctx: Context, value: String?) {
        val editor = getEditor(ctx)
        editor.putString("function_date", value)
        editor.commit()
    }

    fun saveVibratorStatus(ctx: Context, value: Boolean) {
        val editor = getEditor(ctx)
        editor.putBoolean("VibratorStatus", value)
        editor.commit()
    }

    fun saveVipCountDownTime(ctx: Context, value: Long) {
        val editor = getEditor(ctx)
        // getVipCountDownTime calls this on every read, so a direct call here changes the start
        // that later reads will see.
        editor.putLong("VipCountDownTime", value)
        editor.commit()
    }

    fun saveWatermarkScale(ctx: Context, @IntRange(from = 0, to = 100) scale: Int) {
        val editor = getEditor(ctx)
        editor.putInt("watermark_scale", scale)
        editor.commit()
    }

    fun setCancelPayTime(ctx: Context, value: String?) {
        val editor = getEditor(ctx)
        editor.putString("cancel_pay", value)
        editor.commit()
    }

    fun setDiscountTime(ctx: Context, value: Long) {
        val editor = getEditor(ctx)
        editor.putLong("discount_time", value)
        editor.commit()
    }

    fun setDiscountType(ctx: Context, type: Int) {
        val editor = getEditor(ctx)
        editor.putInt("discount_type", type)
        editor.commit()
    }

    fun setVipGuideShowTime(ctx: Context, value: String?) {
        val editor = getEditor(ctx)
        editor.putString("vip_guide_show_time", value)
        editor.commit()
    }
}
