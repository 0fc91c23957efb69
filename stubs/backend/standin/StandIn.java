// Stand-in helper for tests: starts the backend stand-in in a child JVM and reads its request log.
package standin;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Shadows;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

public class StandIn {
    /** Starts the server unless 127.0.0.1:443 accepts; at most once per JVM (the process is kept in the system properties). */
    public static void ensureRunning() {
        synchronized (System.getProperties()) {
            if (accepts()) {
                return;
            }
            if (System.getProperties().get("standin.process") != null) {
                throw new AssertionError("the backend stand-in stopped accepting");
            }
            String classPath = root("standin/BackendServer.class") + File.pathSeparator + root("com/google/gson/Gson.class");
            ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", classPath, "standin.BackendServer", System.getProperty("standin.data"), target("standin-requests.log"),
                    System.getProperty("javax.net.ssl.trustStore"), System.getProperty("javax.net.ssl.trustStorePassword"));
            builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File(target("standin-server.out"))));
            try {
                // Keeping the process keeps its stdin pipe open until this JVM ends; then the server exits.
                Process process = builder.start();
                System.getProperties().put("standin.process", process);
                for (long end = System.currentTimeMillis() + 20000; !accepts(); Thread.sleep(100)) {
                    if (!process.isAlive() || System.currentTimeMillis() > end) {
                        throw new AssertionError("the backend stand-in did not start; see target/standin-server.out");
                    }
                }
            } catch (IOException | InterruptedException e) {
                throw new AssertionError("cannot start the backend stand-in", e);
            }
        }
    }

    /** The params of each logged request to path, in order. */
    public static List<Map<String, String>> requests(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(new File(target("standin-requests.log")).toPath(), StandardCharsets.UTF_8)) {
                JsonObject entry = line.trim().isEmpty() ? null : JsonParser.parseString(line).getAsJsonObject();
                if (entry != null && path.equals(entry.get("path").getAsString())) {
                    Map<String, String> params = new LinkedHashMap<>();
                    entry.getAsJsonObject("params").entrySet().forEach(p -> params.put(p.getKey(), p.getValue().getAsString()));
                    found.add(params);
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return found;
    }

    /** Idles the main looper until condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; ; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 15 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A file in <project>/target, the project being the one holding stubs/backend/backend-data.json. */
    private static String target(String name) {
        File project = new File(System.getProperty("standin.data")).getAbsoluteFile().getParentFile().getParentFile().getParentFile();
        return new File(project, "target/" + name).getPath();
    }

    private static boolean accepts() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The folder or jar holding a class file; found through the class loader, which works under Robolectric too. */
    private static String root(String resource) {
        String url = String.valueOf(StandIn.class.getClassLoader().getResource(resource));
        url = url.startsWith("jar:") ? url.substring(4, url.indexOf("!/")) : url.substring(0, url.length() - resource.length());
        try {
            return new File(new URI(url)).getPath();
        } catch (URISyntaxException | RuntimeException e) {
            throw new AssertionError("cannot locate " + resource + " at " + url, e);
        }
    }
}
