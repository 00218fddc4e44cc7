// Stand-in for the app's backend, which can't be had: a small HTTP server on loopback that serves the
// files of a data folder (stubs/data, or the folder the start's backend.data setting names). In a .json
// file "{base}" stands for this server's address, so the links and guide data can point at the
// pictures, the video and the privacy page that the same server serves.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ads.AdConfig;

public class Backend {
    private final Path folder;
    private final HttpServer server;

    public Backend(String folder) throws IOException {
        this.folder = Paths.get(folder);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String url(String name) {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/" + name;
    }

    /**
     * Points the app at this server: its two payload fields get the URLs of the links and guide
     * JSON, encrypted as HexAesDecryptor reads them, with AdConfig.aesKeyBytes as it stands.
     */
    public void serveTheApp() throws Exception {
        AdConfig.encryptedPayloadSecondary = encrypt(url("links.json"));
        AdConfig.encryptedPayloadPrimary = encrypt(url("guide.json"));
    }

    public void stop() {
        server.stop(0);
    }

    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AdConfig.aesKeyBytes, "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        if (file.toString().endsWith(".json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{base}", url("").replaceAll("/$", ""))
                    .getBytes(StandardCharsets.UTF_8);
        }
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(200, head ? -1 : body.length);
        if (!head) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
