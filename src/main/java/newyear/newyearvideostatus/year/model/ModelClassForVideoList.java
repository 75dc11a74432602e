/*
 * Holds one list entry: a video path or URL that the list adapter loads as a thumbnail and passes
 * on for playback, and a name shown after a fixed prefix; both fields are public and mutable.
 */
package newyear.newyearvideostatus.year.model;

public class ModelClassForVideoList {

    public String strVideoPath;
    public String strVideoName;

    public ModelClassForVideoList(String strVideoPath, String strVideoName) {
        this.strVideoPath = strVideoPath;
        this.strVideoName = strVideoName;
    }

    public String getStrVideoPath() {
        return strVideoPath;
    }

    public void setStrVideoPath(String strVideoPath) {
        this.strVideoPath = strVideoPath;
    }

    public String getStrVideoName() {
        return strVideoName;
    }

    public void setStrVideoName(String strVideoName) {
        this.strVideoName = strVideoName;
    }
}
