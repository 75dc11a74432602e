// Stand-in for the app's video server, which can't be had here: a small working server for this
// machine that serves one folder the way the app reads its server.
//   /videolist, /imagelist  {"data": [...]} with the names of the folder's mp4 or image files
//   /videos/<name>          that file's bytes, or 404
// Start: java stubs/server/videoserver/VideoServer.java FOLDER PORT
package videoserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoServer {

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            // The app joins video_url + name, and its download video_url + "/" + name.
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            File file = new File(folder, new File(path).getName());
            byte[] body;
            int status = 200;
            if (path.equals("/videolist")) {
                body = names(folder, ".mp4");
            } else if (path.equals("/imagelist")) {
                body = names(folder, ".jpg", ".jpeg", ".png", ".webp");
            } else if (path.startsWith("/videos/") && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** {"data": [...]} with the sorted names of the folder's files that end in one of the given endings. */
    private static byte[] names(File folder, String... endings) {
        List<String> quoted = new ArrayList<>();
        String[] files = folder.list();
        Arrays.sort(files);
        for (String name : files) {
            for (String ending : endings) {
                if (name.toLowerCase().endsWith(ending)) {
                    quoted.add('"' + name.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
                }
            }
        }
        return ("{\"data\": [" + String.join(", ", quoted) + "]}").getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on http://localhost:" + args[1]);
    }
}
