/*
 * Stand-in for the tracker's collector server, which cannot be had here. A small HTTP server on
 * loopback (JDK com.sun.net.httpserver): it un-gzips each POST, decodes the body as TAInfos and
 * keeps the batches in order. Point the tracker at it with -Dta.server=http://127.0.0.1:PORT.
 * refuseNext(n) answers the next n POSTs with 503, as a collector that is down would.
 */
package stubs.tacollector;

import com.sun.net.httpserver.HttpServer;
import com.veltezo.tatracker.model.protobuf.TAInfos;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class TaCollectorServer {
    private final HttpServer server;
    private final List<TAInfos> batches = new ArrayList<>();
    private int refused;
    private int attempts;

    public TaCollectorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            int status = 405;
            if ("POST".equals(exchange.getRequestMethod())) {
                try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                    TAInfos infos = TAInfos.ADAPTER.decode(in.readAllBytes());
                    synchronized (this) {
                        attempts++;
                        if (refused > 0) {
                            refused--;
                            status = 503;
                        } else {
                            batches.add(infos);
                            status = 200;
                        }
                        notifyAll();
                    }
                } catch (IOException e) {
                    status = 400;
                }
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    /** The value for -Dta.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void refuseNext(int count) {
        refused = count;
    }

    /** POSTs received, refused ones included. */
    public synchronized int attempts() {
        return attempts;
    }

    public synchronized List<TAInfos> batches() {
        return new ArrayList<>(batches);
    }

    /** Waits up to timeoutMs until at least count batches were kept; returns them. */
    public synchronized List<TAInfos> awaitBatches(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (batches.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return new ArrayList<>(batches);
    }

    public void stop() {
        server.stop(0);
    }
}
