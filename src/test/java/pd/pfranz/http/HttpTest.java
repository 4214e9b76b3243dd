/*
 * Runs HttpSession, HttpPost and HttpProxy against a local JDK HttpServer and a one-connection
 * socket proxy. The server records each request's method, URI, Cookie and Authorization headers
 * and body in requests, and answers every request with the same four Set-Cookie headers and a body
 * naming the path. This lets a test check both what the client sent and how it stored cookies; the
 * sid value counts requests, which shows a later reply replacing a stored cookie. The proxy test
 * clears the system properties it sets in a finally block, so later tests connect directly.
 */
package pd.pfranz.http;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import pd.TestSupport;

public class HttpTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    HttpServer server;
    List requests = new ArrayList();
    String base;

    @Before
    public void startServer() throws Exception
    {
        // Port 0 binds a free loopback port, read back into base; a backlog of 0 takes the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // The handler runs on the server's thread while the test thread reads the list, so
            // additions are synchronized on it.
            synchronized (requests)
            {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " cookie="
                             + exchange.getRequestHeaders().getFirst("Cookie") + " auth="
                             + exchange.getRequestHeaders().getFirst("Authorization") + "\n" + body);
            }
            // The size is read after the add, so the first request gets sid=s1 and the second
            // sid=s2.
            exchange.getResponseHeaders().add("Set-Cookie", "sid=s" + requests.size() + "; Path=/");
            // The expiry date is for date parsing; the secure and other-domain cookies that follow
            // must be stored but not sent over plain http to this host.
            exchange.getResponseHeaders().add("Set-Cookie", "game=18831; expires=Wed, 09 Jun 2049 10:18:14 GMT");
            exchange.getResponseHeaders().add("Set-Cookie", "token=t; secure");
            exchange.getResponseHeaders().add("Set-Cookie", "other=o; domain=example.org");
            byte[] reply = ("page " + exchange.getRequestURI().getPath() + "\n").getBytes();
            // Sending the exact length lets the client read the body to its end.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer()
    {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void httpSessionMainKeepsCookiesAcrossUrls() throws Exception
    {
        String out = TestSupport.captureOut(() -> HttpSession.main(new String[] { base + "/a", base + "/b" }));
        assertTrue(out, out.contains("page /a\n"));
        assertTrue(out, out.contains("page /b\n"));
        assertTrue(out, out.contains("name = sid value = s1\n"));
        // the second request sends what the first set, and the cookie is updated in place
        assertTrue((String)requests.get(1), ((String)requests.get(1)).startsWith("GET /b cookie=sid=s1; game=18831 "));
        assertTrue(out, out.contains("name = sid value = s2\n"));
    }

    @Test
    public void cookieAttributesAreParsed() throws Exception
    {
        HttpSession session = new HttpSession();
        // Only the cookies set by the reply are needed, so the stream is closed at once.
        session.get(base + "/c", false).close();
        HttpSession.Cookie sid = session.getCookie("sid");
        assertEquals("/", sid.getPath());
        assertTrue(session.getCookie("token").isSecure());
        HttpSession.Cookie game = session.getCookie("game");
        assertFalse(game.isSecure());
        // Date.getYear counts from 1900, so 2049 shows as 149.
        assertEquals(2049 - 1900, game.getExpires().getYear());
        // All four cookies are stored, the secure and other-domain ones included; they are only
        // left out when sending.
        assertEquals(4, session.getCookies().length);

        // form data posted in the session carries its cookies, but not the secure one over plain
        // http nor the one for another domain
        java.util.Hashtable form = new java.util.Hashtable();
        form.put("turn", "3");
        // The non-ASCII value checks that the field reaches the multipart body unchanged, read
        // back by the server as UTF-8.
        form.put("name", "Zo\u00eb");
        session.postFormData(base + "/form", form).close();
        String request = (String)requests.get(1);
        // The space after game=18831 ends the header, proving that neither token nor other was
        // sent.
        assertTrue(request, request.startsWith("POST /form cookie=sid=s1; game=18831 "));
        assertTrue(request, request.contains("name=\"turn\"\r\n\r\n3\r\n"));
        assertTrue(request, request.contains("name=\"name\"\r\n\r\nZo\u00eb\r\n"));
        // The reply to the post sets sid to s2, replacing the value stored from the first request.
        assertEquals("s2", session.getCookie("sid").getValue());
    }

    @Test
    public void httpPostSendsFieldsFileAuthAndCookies() throws Exception
    {
        File file = TestSupport.write(tmp.getRoot(), "orders.txt", "move 0302\n");
        HttpPost post = new HttpPost(base + "/post");
        // The calls run in the order init, fields, file, end, and only then readResponse; init
        // takes the Cookie header value.
        post.setUser("demo");
        post.setPassword("pw");
        post.init("sid=abc");
        post.sendField("game", "18831");
        post.sendFile("orders", file.getPath());
        post.end();
        BufferedReader reply = new BufferedReader(new InputStreamReader(post.readResponse()));
        assertEquals("page /post", reply.readLine());

        String request = (String)requests.get(0);
        // Authorization carries Basic credentials built from the user and password set above, and
        // the Cookie header is the string given to init.
        assertTrue(request, request.startsWith("POST /post cookie=sid=abc auth=Basic ZGVtbzpwdw==\n"));
        assertTrue(request, request.contains("Content-Disposition: form-data; name=\"game\"\r\n\r\n18831\r\n"));
        // The file part names the path as given, adds the file's bytes unchanged, and closes with
        // CRLF before the next boundary.
        assertTrue(request, request.contains("; filename=\"" + file.getPath() + "\"\r\nContent-Type: application/octet-stream\r\n\r\nmove 0302\n\r\n"));
        // The body ends with the closing boundary and its two trailing dashes.
        assertTrue(request, request.endsWith("-----------------------------7cf28a38630--\r\n"));
    }

    /** A proxy on this machine that records one request's header lines and sends the reply. */
    static Thread proxy(final ServerSocket proxy, final List seen, final String reply)
    {
        // Serves a single connection: it reads header lines up to the blank line that ends them,
        // then writes the canned reply; an error is added to seen, so it shows up as an unexpected
        // header line.
        Thread thread = new Thread(() -> {
            try (Socket s = proxy.accept())
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                String line;
                while ((line = in.readLine()) != null && line.length() > 0)
                    seen.add(line);
                OutputStream out = s.getOutputStream();
                out.write(reply.getBytes());
                out.flush();
            }
            catch (Exception e)
            {
                seen.add(e.toString());
            }
        });
        thread.start();
        return thread;
    }

    @Test
    public void httpProxyMainOpensATunnelThroughTheNamedProxy() throws Exception
    {
        // A backlog of 1 on a loopback address is enough for the single connection the test makes.
        final ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final List seen = new ArrayList();
        Thread thread = proxy(proxy, seen, "HTTP/1.0 200 Connection established\r\n\r\n");
        // HttpProxy.main takes its proxy host, port and credentials from these properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + proxy.getLocalPort());
        System.setProperty("http.proxyUser", "demo");
        System.setProperty("http.proxyPassword", "pw");
        try
        {
            String out = TestSupport.captureOut(() -> HttpProxy.main(new String[0]));
            // Waits up to five seconds for the proxy thread to record the headers before they are
            // checked.
            thread.join(5000);
            // The password must show masked in the printed output.
            assertTrue(out, out.contains("proxy pass = ****"));
            // The first header line is the tunnel's CONNECT request, and the second carries the
            // Basic proxy credentials.
            assertEquals("CONNECT www.yahoo.com:80 HTTP/1.0", seen.get(0));
            assertEquals("Proxy-Authorization: Basic ZGVtbzpwdw==", seen.get(1));
        }
        finally
        {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.proxyUser");
            System.clearProperty("http.proxyPassword");
            proxy.close();
        }
    }

    @Test
    public void aRefusedTunnelIsAnError() throws Exception
    {
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
        {
            proxy(proxy, new ArrayList(), "HTTP/1.0 400 Bad Request\r\n\r\n");
            // No user or password is given here; the 400 status line alone must make connect throw
            // an IOException carrying the code.
            new HttpProxy("127.0.0.1", proxy.getLocalPort(), null, null).connect("www.yahoo.com", 80);
            fail("the proxy refused the tunnel");
        }
        catch (java.io.IOException e)
        {
            assertEquals("Bad Result for Proxy = 400", e.getMessage());
        }
    }
}
