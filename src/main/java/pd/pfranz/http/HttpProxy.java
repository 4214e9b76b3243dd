package pd.pfranz.http;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

import pd.pfranz.util.Base64;

/** create a connection to a host/port through an http proxy
 *
 * 
 */
public class HttpProxy {

   String proxyServer;
   int proxyPort;
   String username;
   String password;
   
   public static void main(String []argv) {
      
      // The standard http.proxyHost and http.proxyPort settings point it at another proxy.
      HttpProxy proxy = new HttpProxy(System.getProperty("http.proxyHost", "www-proxy.corp.example"),
         Integer.getInteger("http.proxyPort", 80).intValue());
      
      try {
         
         proxy.connect("www.yahoo.com", 80);
         
      } catch (Throwable t) {
         t.printStackTrace();      
      }      
   }
   
   /**
    * creates an HttpProxy based on what is set in the system properties.
    * 
    * @return an <code>HttpProxy</code> value
    */
   public static HttpProxy createHttpProxy() {
      HttpProxy proxy = null;
      // Reads only the standard http.proxyHost and http.proxyPort, not the proxyHost and proxyPort
      // set by HttpPost. A port that is missing or not a number falls back to 80.
      if (System.getProperty("proxySet", "false").equals("true")) {
         int proxyPort = 80;
         try {
            proxyPort = Integer.valueOf(System.getProperty("http.proxyPort")).intValue();
         } catch (Throwable t) {
            // do nothing
         }
         proxy = new HttpProxy(System.getProperty("http.proxyHost"),  proxyPort);
      } else {
         // With no proxy server, connect() opens a direct socket.
         proxy = new HttpProxy();
      }
      return proxy;
   }

   
   /**
    * connect to the server:port through a proxy server.
    * 
    * @param server a <code>String</code> value
    * @param port an <code>int</code> value
    * @return a <code>Socket</code> value
    * @exception IOException if an error occurs
    */
   public static Socket proxyConnect(String server, int port) throws IOException {
      HttpProxy proxy = createHttpProxy();
      return proxy.connect(server, port);
   } // end of proxyConnect
   
   public static HttpURLConnection proxyHttpConnect(URL url) throws IOException {
      HttpProxy proxy = createHttpProxy();
      return proxy.connectHttp(url);
   }
   
   public static InputStream proxyHttpStream(URL url) throws IOException {
      HttpProxy proxy = createHttpProxy();
      return proxy.connectHttpStream(url);
   }
   
   /** Creates a new <code>HttpProxy</code> instance.
    *
    */
   public HttpProxy() {
   
   }
   
   /** Creates a new <code>HttpProxy</code> instance.
    *
    * @param server
    * @param port
    */
   public HttpProxy(String server, int port) {
      this.proxyServer = server;
      this.proxyPort = port;

      // Empty user and password properties count as unset.
      if (System.getProperty("http.proxyUser") != null) {
         username = System.getProperty("http.proxyUser");
         if (username.length() == 0)
         username = null;
      }
      
      if (System.getProperty("http.proxyPassword") != null) {
         password = System.getProperty("http.proxyPassword");
         if (password.length() == 0)
         password = null;
      }
      System.out.println("proxy host = "+proxyServer);
      System.out.println("proxy port = "+proxyPort);
      System.out.println("proxy user = "+username);
      // The password itself is never printed, only whether it is set.
      System.out.println("proxy pass = "+(password == null ? null : "****"));
   } // end of HttpProxy
   
   /** Creates a new <code>HttpProxy</code> instance.
    *
    * @param server a <code>String</code> value
    * @param port an <code>int</code> value
    * @param user a <code>String</code> value
    * @param passwd a <code>String</code> value
    */
   public HttpProxy(String server, int port, String user, String passwd) {
      this.proxyServer = server;
      this.proxyPort = port;
      this.username = user;
      this.password = passwd;
   } // end of HttpProxy
   
   /**
    * Creates an http connection, adding proxy authorization when a user is set
    * 
    * @param url a <code>URL</code> value
    * @return an <code>HttpURLConnection</code> value
    * @exception IOException if an error occurs
    */
   public HttpURLConnection connectHttp(URL url) throws IOException {
      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
      // A missing password is sent as an empty one.
      if (username != null)
         conn.setRequestProperty("Proxy-Authorization","Basic " + Base64.encode(username + ":" + (password == null ? "" : password)));
      return conn;
   } // end of connectHttp
   
   /**
    * return a stream to read the response of an http get
    * 
    * @param url a <code>URL</code> value
    * @return an <code>InputStream</code> value
    * @exception IOException if an error occurs
    */
   public InputStream connectHttpStream(URL url) throws IOException {
      HttpURLConnection conn = connectHttp(url);
      return conn.getInputStream();
   } // end of connectHttpStream
   
   /**
    * connect to the server:port through a proxy server.
    * 
    * @param server a <code>String</code> value
    * @param port an <code>int</code> value
    * @return a <code>Socket</code> value
    * @exception IOException if an error occurs
    */
   public Socket connect(String server, int port) throws IOException 
   {
      // Opens an HTTP CONNECT tunnel; the returned socket carries raw traffic to server:port once
      // the proxy's reply headers have been read.
      Socket s = null;
      String str = null;
      int result = -1;
      
      if (proxyServer == null) {
         // no proxy
         s = new Socket(server, port);
         return s;
      }
      // connect to the proxy
      s = new Socket(proxyServer, proxyPort);
      
      DataInputStream br = new DataInputStream(s.getInputStream());
      OutputStreamWriter bw = new OutputStreamWriter(s.getOutputStream());
      bw.write("CONNECT "+server+":"+port+" HTTP/1.0\r\n");
      if (username != null) {
         bw.write("Proxy-Authorization: Basic " + Base64.encode(username + ":" + (password == null ? "" : password))+"\r\n");      
      }
      bw.write("\r\n");
      bw.flush();
      
      // read the status code from the first line, then skip headers up to the blank line
      while ((str = br.readLine()) != null) {
         // Only the first line that has two spaces is parsed for the status code; later lines are
         // skipped until the blank line that ends the headers.
         if (result < 0) {
            int index = str.indexOf(" ");

            if (index < 0)
            continue;

            int index2 = str.indexOf(" ", index+1);
            if (index2 < 0)
            continue;
            String result2 = str.substring(index+1, index2);
            try {
               result = Integer.valueOf(result2).intValue();
            } catch (Throwable t) {
               t.printStackTrace();
            }
         }
         if (str.length() == 0)
         break;
      }
      // only 200 from the proxy opens the tunnel
      if (result != 200) {
         // bad result from Proxy
         s.close();
         throw new IOException("Bad Result for Proxy = "+result);
      }
      return s;
   } // end of connect
} // end of class HttpProxy
