/*
 * Builds one class loader over a set of jar files and keeps each jar's manifest beside its path,
 * so callers can load classes from the jars and read their attributes by the same index. The
 * constructor does all the work: it turns each path into a jar URL, opens it to read the manifest,
 * then hands the URLs to a URLClassLoader. The accessors only read the arrays filled there, and
 * main tries the loader on a single jar.
 */
package pd.pfranz.classloader;

import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Manifest;

public class JarClassLoader
{

String[] jars;
Manifest[] manifests;

URLClassLoader classLoader;

/**
 * A failure on one jar is printed and skipped, leaving that index's URL and manifest null while
 * the other jars are still set up.
 */
public JarClassLoader(String[] jars)
{
   URL[] urls = new URL[jars.length];
   manifests = new Manifest[jars.length];
   this.jars = jars;
   for (int i = 0; i < jars.length; i++)
   {
      // Backslashes become slashes so Windows paths form a valid URL; C:\x\a.jar becomes
      // jar:file:C:/x/a.jar!/, where "!/" names the jar's root.
      String url = "jar:file:" + jars[i].replace('\\','/') + "!/";
      try
      {
         System.out.println("classload url: "+url);
         urls[i] = new URL(url);
         JarURLConnection jarConnection =
            (JarURLConnection)urls[i].openConnection();
         manifests[i] = jarConnection.getManifest();
      }
      catch (Throwable t)
      {
         t.printStackTrace();
      }
   }
   // The parent is the loader of this class, or the thread's context loader when that is null, so
   // classes outside the jars still resolve through delegation.
   ClassLoader parent = this.getClass().getClassLoader();
   if (parent == null) parent = Thread.currentThread().getContextClassLoader();
   classLoader = new URLClassLoader(urls,parent);
}

public ClassLoader getLoader()
{
   return classLoader;
}

public String getJarFile(int index)
{
    return jars[index];
}

public Manifest getManifest(int index)
{
    return manifests[index];
}

public int getJarFileCount()
{
    return jars.length;
}

public static void main(String[] argv)
{
    try
    {

      String[] jars = {"glogserver.jar"};
      JarClassLoader pluginLoader = new JarClassLoader(jars);
      ClassLoader loader = pluginLoader.getLoader();
      Properties props = System.getProperties();
      // The loader is stored as a system property and read back to check that the same object
      // comes out.
      props.put("CustomClassLoader",loader);
      props = System.getProperties();
      if (props.get("CustomClassLoader") == loader)
      {
         System.out.println("Class Loader is the same");
      }
      try
      {
         loader.loadClass("glog.build.BuildNumber");
      }
      catch(Throwable t)
      {
         System.out.println("Unable to find glog.util.build.BuildNumber");
      }
      try
      {
         loader.loadClass("test.JarClassLoader");
      }
      catch(Throwable t)
      {
         System.out.println("Unable to find test.JarClassLoader");
      }

      // Index 0 matches the single jar passed above; the manifest is null if that jar failed to
      // open.
      Manifest manifest = pluginLoader.getManifest(0);
      Map entries = manifest.getEntries();
      Set keys = entries.keySet();
      Object[] keyArray = keys.toArray();
      System.out.println("main = "+manifest.getMainAttributes());
      for (int i = 0; i < keyArray.length; i++)
      {
         System.out.println("Key = "+keyArray[i]);
         System.out.println("value = "+entries.get(keyArray[i]));
      }
      System.out.println("Created By: "+
         manifest.getMainAttributes().getValue("Created-By"));
      System.out.println("SFBOL-Plugin: "+
         manifest.getMainAttributes().getValue("SFBOL-Plugin"));
    }
    catch(Throwable t)
    {
      t.printStackTrace();
    }
}

}
