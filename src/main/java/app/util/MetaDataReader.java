/*
 * Reads one meta-data entry that the app's own manifest declares, through PackageManager with
 * GET_META_DATA. The typed getters each take the raw value from readMetaData and then cast it,
 * unbox it or turn it into text.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataReader {

    /**
     * 获得对应的Meta值
     *
     * @param key key值
     * @return 获得对应的Meta值
     */
    public static Object getMetaValue(Context context, String key) {
        return readMetaData(context, key);
    }

    public static Boolean getMetaBoolean(Context context, String key) {
        return (Boolean) readMetaData(context, key);
    }

    public static int getMetaInt(Context context, String key) {
        Integer value = (Integer) readMetaData(context, key);
        // A key that is not in the manifest gives 0, as Bundle.getInt does.
        return value == null ? 0 : value;
    }

    public static String getMetaString(Context context, String key) {
        // Appending "" turns a null value into the text "null", so a missing key gives "null" here
        // and never null.
        return readMetaData(context, key) + "";
    }

    /**
     * 读取Meta节点信息
     */
    public static Object readMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // When the manifest declares no meta-data at all, metaData is null, so this case and a
            // missing key both give null.
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return "null";
        }
    }
}
