/*
 * Pairs a path with a name in two public fields; the getters and setters read and write those same
 * fields, so both routes see the same values, and neither value is checked for null.
 */
package newyear.newyearvideostatus.year.model;

/**
 * Has the same fields as ModelClassForVideoList. The adapter stores a list of these but never
 * reads it.
 */
public class ModelClassForImageList {

    public String strVideoPath;
    public String strVideoName;

    public ModelClassForImageList(String strVideoPath, String strVideoName) {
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
