package pd.pfranz.http;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * HttpSession keeps the state of a series of requests to a web server.
 *
 * HTTP session contains all the cookies sent by the server, and they are
 * resent to the server in subsequent connections.
 */
public class HttpSession
{
    Vector cookies = new Vector();

    public HttpSession()
    {
    }

    /***
     * Sends a HTTP POST request to the server.
     * @param url The URL of the server.
     * @param hash The form data to send.
     * @return The InputStream of the connection, which returns the response.
     *
     */
    public InputStream postFormData(String url, Hashtable hash)
        throws MalformedURLException, IOException
    {
        // get the cookies to send
        String cookieString = getCookieString(new URL(url));
        // The cookie header is built before the request is sent, so cookies set by this response
        // only go out on the next request.
        HttpPost post = HttpPost.getPost(url, hash, cookieString);
        URLConnection conn = post.getConnection();
        // save any new cookies
        processHeader(conn);
        return conn.getInputStream();
    }

    /***
     * Sends a POST request to the server. This does NOT send any form data,
     * unlike postFormData().
     *
     * @param url The URL to post.
     * @param followRedirects If true then followRedirects is set to true.
     * @return The InputStream of the connection, which returns the response.
     */
    public InputStream post(String url, boolean followRedirects)
        throws MalformedURLException, IOException
    {
        return sendRequest(url, true, followRedirects);
    }

    /***
     * Gets data from the URL.
     * @param url The URL to get.
     * @param followRedirects If true then followRedirects is set to true.
     * @return The InputStream of the connection, which returns the response.
     */
    public InputStream get(String url, boolean followRedirects)
        throws MalformedURLException, IOException
    {
        return sendRequest(url, false, followRedirects);
    }

    /***
     * Gets/posts data from/to a URL.
     * @param url The URL.
     * @param postData True if posting is required, false if getting is required.
     * @param followRedirects If true then followRedirects is set to true.
     * @return The InputStream of the connection, which returns the response.
     */
    protected InputStream sendRequest(String url, boolean postData, boolean followRedirects)
        throws MalformedURLException, IOException
    {
        // Every GET or POST URL is printed to standard output.
        System.out.println("URL = "+url);
        URL u = new URL(url);
        // Casting to HttpURLConnection below assumes the proxy helper returns one for this URL; a
        // non-HTTP URL fails with ClassCastException.
        URLConnection conn = HttpProxy.proxyHttpConnect(u);
        if (postData)
        {
            ((HttpURLConnection)conn).setRequestMethod("POST");
        }

        // set cookie data
        String cookieString = getCookieString(u);
        if (cookieString != null)
            conn.setRequestProperty("Cookie", cookieString);

        // This static setter changes the default for every HttpURLConnection created later in the
        // JVM, not just this one; the instance setter that follows covers this connection.
        HttpURLConnection.setFollowRedirects(followRedirects);
        ((HttpURLConnection)conn).setInstanceFollowRedirects(followRedirects);

        conn.setDoInput(true);
        // Output is enabled even for GET requests; nothing is written to the output stream here.
        conn.setDoOutput(true);
        conn.setAllowUserInteraction(true);
        // Headers and request properties must all be set before connect(), after which they can no
        // longer be changed.
        conn.connect();

        // save any new cookies
        processHeader(conn);
        return conn.getInputStream();
    }

    /***
     * Creates and returns the string for the cookies that are kept in this session and belong to
     * the URL's host; secure cookies go only over https.
     */
    protected String getCookieString(URL u)
    {
        StringBuffer buf = new StringBuffer();
        // Path and expiry are not checked.
        for(int i=0; i<cookies.size(); i++)
        {
            Cookie c = (Cookie)cookies.elementAt(i);
            String domain = c.getDomain().startsWith(".") ? c.getDomain().substring(1) : c.getDomain();
            if (!(u.getHost().equalsIgnoreCase(domain) || u.getHost().toLowerCase().endsWith("." + domain.toLowerCase()))
                || (c.isSecure() && !"https".equalsIgnoreCase(u.getProtocol())))
                continue;
            buf.append(c.getName());
            buf.append("=");
            buf.append(c.getValue());
            buf.append("; ");
        }
        String cookieString = null;
        if (buf.length() > 0)
        {
            // get rid of last "; "
            buf.setLength(buf.length()-2);
            cookieString = buf.toString();
        }
        return cookieString;
    }

    /***
     * Parses cookie data from the server.
     */
    protected void processHeader(URLConnection conn)
    {
        for(int i=0;;i++)
        {
            // Index 0 is usually the status line, which has a null key but a non-null value, so
            // the loop goes on until both key and value are null.
            String headerName = conn.getHeaderFieldKey(i);
            String headerValue = conn.getHeaderField(i);

            if (headerName == null && headerValue == null)
                break;

            if ("Set-Cookie".equalsIgnoreCase(headerName))
            {
                // grab a new cookie
                StringTokenizer splitter = new StringTokenizer(headerValue,";");
                // get the unique identifier
                String tmp = splitter.nextToken().trim();
                int index = tmp.indexOf('=');
                if (index < 0)
                    continue;
                String name = tmp.substring(0,index);
                String value = tmp.substring(index+1);
                // Cookie equality and hash use only the name, so contains() and indexOf() find a
                // stored cookie with the same name whatever its other fields.
                Cookie cookie = new Cookie(name);
                cookie.setValue(value);
                // only add the cookie if we're not already registered
                if (!cookies.contains(cookie))
                {
                    cookies.addElement(cookie);
                }
                else
                {
                    // use the registered cookie with the new value, since later
                    // tokens will set values in this cookie
                    cookie = (Cookie)cookies.elementAt(cookies.indexOf(cookie));
                    cookie.setValue(value);
                }
                // A cookie belongs to the host that set it unless a domain attribute follows.
                cookie.setDomain(conn.getURL().getHost());

                // Attributes update the stored object in place, so earlier path, expiry or secure
                // values stay unless this header sets them again.
                while (splitter.hasMoreTokens())
                {
                    tmp = splitter.nextToken().trim();
                    index = tmp.indexOf('=');
                    // check for flags set by the splitter
                    if ("secure".equalsIgnoreCase(tmp))
                    {
                        cookie.setSecure(true);
                        continue;
                    }
                    if (index < 0)
                        continue;

                    // get the attribute name=value
                    name = tmp.substring(0, index);
                    value = tmp.substring(index+1);

                    // An expires value that contains a comma, as in "Wed, 09 Jun ...", is a single
                    // ';' token, so the deprecated Date(String) parser gets the whole date. Parse
                    // failures are only printed and the expiry stays unchanged.
                    if ("expires".equalsIgnoreCase(name))
                    {
                        try
                        {
                            Date dt = new Date(value);
                            cookie.setExpires(dt);
                        }
                        catch(Throwable t) 
                        {
                            t.printStackTrace();
                        }
                        continue;
                    }
                    if ("domain".equalsIgnoreCase(name))
                    {
                        cookie.setDomain(value);
                        continue;
                    }
                    if ("path".equalsIgnoreCase(name))
                    {
                        cookie.setPath(value);
                        continue;
                    }
                }
            }
        }
    }

    /***
     * Gets an array of cookies accepted by the server.
     */
    public Cookie[] getCookies()
    {
        Cookie[] array = new Cookie[ cookies.size() ];
        cookies.copyInto(array);
        return array;
    }

    /***
     * Gets the cookie with the name.
     */
    public Cookie getCookie(String name)
    {
        for(int i=0; i<cookies.size(); i++)
        {
            Cookie c = (Cookie)cookies.elementAt(i);
            if (name.equals(c.getName()))
                return c;
        }
        return null;
    }
                
    /***
     * Additional cookie data.
     */
    public class Cookie
    {
        String name;
        String value;
        String path;
        String domain;
        Date expires;
        boolean secure;

        public Cookie(String name)
        {
            this.name = name;
        }
        public int hashCode()
        {
            return name.hashCode();
        }

        public boolean equals(Object obj)
        {
            // A non-Cookie argument throws ClassCastException instead of returning false.
            if (obj == null)
                return false;
            else
                return name.equals(((Cookie)obj).getName());
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }

        public String getPath()
        {
            return path;
        }

        public void setPath(String path)
        {
            this.path = path;
        }

        public String getDomain()
        {
            return domain;
        }
        public void setDomain(String domain)
        {
            this.domain = domain;
        }

        public boolean isSecure()
        {
            return secure;
        }

        public void setSecure(boolean secure)
        {
            this.secure = secure;
        }

        public Date getExpires()
        {
            return expires;
        }

        public void setExpires(Date expires)
        {
            this.expires = expires;
        }

    }

    /**
     * Fetches each URL given on the command line in one session, printing the stored cookies and
     * then the body. The form data built here is never sent.
     */
    public static void main(String[] args)
    {
        try
        {
            HttpSession session = new HttpSession();

            Hashtable hash = new Hashtable();
            hash.put("login","login");
            hash.put("username","demo");
            hash.put("game","18831");
            hash.put(".cgifields","game");
                
            for(int j=0; j<args.length; j++)
            {
                DataInputStream inp = new DataInputStream( session.get(args[j], false) );
                // show the cookies
                Cookie[] cookies = session.getCookies();
                for(int i=0; i<cookies.length; i++)
                {
                    System.out.println("name = "+cookies[i].getName() + " value = "+cookies[i].getValue());
                }
                String line;
                while( (line = inp.readLine()) != null )
                {
                    System.out.println(line);
                }
                inp.close();
            }
        }
        catch(Throwable t) 
        {
            t.printStackTrace();
        }
    }

}
