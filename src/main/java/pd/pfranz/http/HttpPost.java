package pd.pfranz.http;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

import pd.pfranz.util.Base64;

/**
Methods for sending HTTP posts and uploading files
*/

public class HttpPost {
   private URL url = null;
   private URLConnection urlConn;
   private DataOutputStream out; // output stream to the cgi
   /**
    * The separator between parts; it must match the boundary given in the Content-Type header.
    */
   private final String boundary = "---------------------------7cf28a38630"; 
   private String pwd;
   private String username;

   /**
       Initialize a POST
       @param address URL where data is posted to.
   */
   public HttpPost(String address) throws MalformedURLException {
      url = new URL(address); 
   }

   /**
       Initialize a POST
   */
   public void init(String cookies) throws IOException {
      // get URL connection and set its properties
      urlConn = url.openConnection();
      urlConn.setDoInput(true);
      urlConn.setDoOutput(true);
      urlConn.setUseCaches(false);
      // Throws ClassCastException for non-HTTP URLs, which is caught and printed; the request then
      // goes out with that connection's default method.
      try {
         ((HttpURLConnection)urlConn).setRequestMethod("POST");
      } catch (Exception e) {
         e.printStackTrace();
      }              
      // set the content type to multipart/form-data
      // this header allows for file uploads
      urlConn.setRequestProperty("Content-Type",
        "multipart/form-data; boundary=" + boundary);    
        
      // Credentials are added only when both user and password are set. They go to the proxy
      // header when the proxySet property is "true", otherwise to the server.
      if ((username != null) && (pwd != null)) {
         // use proxy ?
         if (System.getProperty("proxySet", "false").equals("true")) {
            urlConn.setRequestProperty("Proxy-Authorization","Basic " + 
               Base64.encode(username + ":" + pwd));        
         } else {
            urlConn.setRequestProperty("Authorization","Basic " + 
               Base64.encode(username + ":" + pwd));        
         }
      }
        
      if (cookies != null)
         urlConn.setRequestProperty("Cookie", cookies);
        
      // Request headers must all be set before this call, because they cannot be changed once the
      // connection is open.
      urlConn.connect();
    
      // create the output stream for the connection
      out = new DataOutputStream(urlConn.getOutputStream ());  
   }
  
   /**
       Send a file to the server
       @param formField the form name of the file 
       @param fileName the filename
   */
   public void sendFile(String formField, String fileName) throws FileNotFoundException, IOException {
      String contentHeader="Content-Disposition: form-data; name=\"" 
                            + formField 
                            + "\"; filename=\"" 
                            + fileName + "\"\r\n";
      out.writeBytes("--" + boundary);
      out.writeBytes("\r\n");
      out.write(contentHeader.getBytes("UTF-8"));
      out.writeBytes("Content-Type: application/octet-stream\r\n");
      out.writeBytes("\r\n");

      // send the file contents
      BufferedInputStream fileStream = new BufferedInputStream(new FileInputStream(fileName));
      int i;
      try {
         while ((i = fileStream.read()) != -1) {
            out.writeByte(i);
         }  
      } finally {
         try {
            fileStream.close();
         } catch (Throwable t) {}
      }
      out.writeBytes("\r\n");
   }

    /**
        Post a field to the server
    */
    public void sendField(String name, String value) throws IOException {
        out.writeBytes("--" + boundary);
        out.writeBytes("\r\n");
        out.write(
            ("Content-Disposition: form-data; name=\"" + name + "\"").getBytes("UTF-8")
            );
        out.writeBytes("\r\n");
        out.writeBytes("\r\n");
        out.write(value.getBytes("UTF-8"));
        out.writeBytes("\r\n");

    }

    /**
        End POST section. Flushes the buffer and closes the output stream.
    */ 
    public void end() throws IOException {
        // The closing delimiter has two trailing dashes; it must come after every part.
        out.writeBytes("--" + boundary + "--" + "\r\n");
        try {
         out.flush();
         out.close();    
        } catch (Exception ex){}
    }

    /**
        Read the server response 
        @return an InputStream to get the server response from.
    */
    public InputStream readResponse() throws IOException {
        return urlConn.getInputStream();     
    }
   
   /**
      Set default proxy or not.
   */
   public void useProxy(boolean useP) {
      if (useP) {
         // set proxy stuff
         System.getProperties().put("proxySet", "true");
         System.getProperties().put("proxyHost", "proxy");
         System.getProperties().put("proxyPort", "3128");   
      } else {
         // don't use a proxy
         System.getProperties().put("proxySet", "false");
      }
   }
   
   /**
      Specify the proxy address and port
   */
   public void setProxy(String proxy, String port) {
         // set proxy stuff
         System.getProperties().put("proxySet", "true");
         System.getProperties().put("proxyHost", proxy);
         System.getProperties().put("proxyPort", port);
   }
   
   public void setPassword(String password) {
      pwd = password;
   }
   
   public void setUser(String user) {
      username = user;
   }
   
   public URLConnection getConnection() {
      return urlConn;
   }
   
   /** post a number of files and fields to a URL
    * 
    *
    * @param urlName a <code>String</code> value
    * @param args a <code>Hashtable</code> of field names to values or <code>File</code>s
    * @exception IOException if an error occurs
    * @exception FileNotFoundException if an error occurs
    * @exception MalformedURLException if an error occurs
    */
   static public InputStream post(String urlName, 
                                     Hashtable args)
     throws IOException, FileNotFoundException, MalformedURLException {   
     return post(urlName, args, null);   
   }
   
   /** post a number of files and fields to a URL
   *
   * @param urlName a <code>String</code> value
   * @param args a <code>Hashtable</code> of field names to values or <code>File</code>s
   * @param cookies a <code>String</code> value
   * @exception IOException if an error occurs
   * @exception FileNotFoundException if an error occurs
   * @exception MalformedURLException if an error occurs
    */
   static public InputStream post(String urlName, 
                                     Hashtable args, 
                                     String cookies)
     throws IOException, FileNotFoundException, MalformedURLException {   
     return getPost(urlName, args, cookies).readResponse();   
   }

   
   /** post a number of files and fields to a URL
   *
   * @param urlName a <code>String</code> value
   * @param args a <code>Hashtable</code> of field names to values or <code>File</code>s
   * @param cookies a <code>String</code> value
   * @exception IOException if an error occurs
   * @exception FileNotFoundException if an error occurs
   * @exception MalformedURLException if an error occurs
    */
   static public HttpPost getPost(String urlName, 
                                     Hashtable args, 
                                     String cookies)
     throws IOException, FileNotFoundException, MalformedURLException {   
     HttpPost post = new HttpPost(urlName);
     post.init(cookies);
     
     String name;
     Enumeration enumKeys = args.keys();
     while(enumKeys.hasMoreElements()) {
      name = (String)enumKeys.nextElement();
      Object obj = args.get(name);
      if (obj instanceof File) {
        post.sendFile(name, ((File)obj).toString());
      } else {
        post.sendField(name, obj.toString());
      }
      obj = null;
      name = null;       
     }
     post.end();
     return post;
   }

}
