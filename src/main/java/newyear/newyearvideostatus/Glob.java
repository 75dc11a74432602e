/*
 * Static values shared across screens, including the chosen video path and a click flag.
 */
package newyear.newyearvideostatus;

public class Glob {

    public static String app_name = "New Year Video Status";

    public static boolean isClicked=true;

    public static String videoPath;
    public static String ttitle="";


}
