/*
 * Reads a whole HTTP response into memory before handing it to org.json as one object.
 */
package newyear.newyearvideostatus.year.videostatus;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a URL and parses its body as a JSON object.
 */
public class JSONParser {

    /**
     * Returns null when the fetch fails or the body is not a JSON object.
     */
    public JSONObject getJSONFromUrl(String url) {
        // try-with-resources closes the stream on every path, including when parsing throws.
        try (InputStream inputStream = new URL(url).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 only at end of stream; each chunk of up to 1024 bytes is copied as
            // read, and decoding waits until all bytes are in, so a multi-byte character split
            // across chunks is still decoded correctly.
            while ((read = inputStream.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
