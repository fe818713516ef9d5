// Stand-in of the plug-in update service, not the real one: an HTTP server on loopback offering one
// plug-in jar. GET /SLUG answers two lines, the jar's plugin.yml version and the link to the jar;
// GET /SLUG.jar serves the jar. SLUG is the plug-in's name in lower case.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.plugin.PluginDescriptionFile;

public class UpdateService {
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java -cp server.jar standin.UpdateService PORT PLUGIN.jar");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Update service on http://localhost:" + server.getAddress().getPort() + "/ offering " + args[1]);
    }

    /** Starts serving the jar on the loopback port (0 picks a free one). */
    public static HttpServer start(int port, File jar) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            PluginDescriptionFile description = new PluginDescriptionFile(jar);
            String slug = description.getName().toLowerCase();
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            byte[] body;
            if (path.equals("/" + slug)) {
                String link = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + slug + ".jar";
                body = (description.getVersion() + "\n" + link + "\n").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/" + slug + ".jar")) {
                body = Files.readAllBytes(jar.toPath());
            } else {
                status = 404;
                body = ("No project " + path + "\n").getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
