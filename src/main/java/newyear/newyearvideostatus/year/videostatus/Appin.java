/*
 * Gathers the server and storage locations as static strings built once when the class loads. The
 * list, image-list and video addresses all hang off the one SERVER root, so changing it moves all
 * three, and video_url ends in a slash so a file name can be appended directly.
 */
package newyear.newyearvideostatus.year.videostatus;

import android.os.Environment;

/**
 * The video server's addresses and the folder that downloads are saved in. The server address
 * points at this machine, where the server replacement in stubs/server runs.
 */
public class Appin {

    private static final String SERVER = "http://localhost:8080";

    /** Answers {"data": [names]} with the names of the server's videos. */
    public static String musicallyvideolist = SERVER + "/videolist";
    /** Answers {"data": [names]} with the names of the server's images. */
    public static String musicallyimagelist = SERVER + "/imagelist";
    /** The server's video folder. */
    public static String video_url = SERVER + "/videos/";
    /** The same folder MyVideoActivity lists. */
    public static String strAppFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/New Year Video Status";
}
