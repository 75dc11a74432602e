/*
 * Holds one mutable path string behind a getter and setter; nothing else is stored or checked.
 */
package newyear.newyearvideostatus;

/**
 * The path of one saved video, as MyVideoActivity lists it and MyVideoAdapter shows it.
 */
public class MyVideoDataList {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
