/*
 * Holds the preferences file name and the key the splash screen reads to choose the guide or main
 * screen.
 */
package nordabex.cn.staticclass;

public class SystemShared {
    public static String FILE_NAME="system_shared";//存入文件名
    public static String VERSION_USER="version_name";//版本

}
