/*
 * Builds small jars whose manifest carries Created-By and SFBOL-Plugin attributes and that hold
 * one text resource, then checks that JarClassLoader reads resources and manifests from them. The
 * main runs in a separate JVM with the temporary folder as its working directory, where
 * glogserver.jar is written for it.
 */
package pd.pfranz.classloader;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pd.TestSupport;

public class JarClassLoaderTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File writeJar(String name) throws Exception
    {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Created-By", "tests");
        manifest.getMainAttributes().putValue("SFBOL-Plugin", "demo");
        File jar = new File(tmp.getRoot(), name);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest))
        {
            // plugin/data.txt is the one entry, read back below as a resource.
            out.putNextEntry(new ZipEntry("plugin/data.txt"));
            out.write("plugin data".getBytes());
        }
        return jar;
    }

    @Test
    public void mainPrintsTheManifestOfGlogserverJar() throws Exception
    {
        writeJar("glogserver.jar");
        String out = TestSupport.runMain(tmp.getRoot(), "pd.pfranz.classloader.JarClassLoader");
        assertTrue(out, out.contains("Class Loader is the same"));
        assertTrue(out, out.contains("Created By: tests"));
        assertTrue(out, out.contains("SFBOL-Plugin: demo"));
    }

    @Test
    public void loadsResourcesFromTheJars() throws Exception
    {
        File jar = writeJar("one.jar");
        // missing.jar does not exist, yet it still counts as the second jar; it just has no
        // manifest.
        JarClassLoader loader = new JarClassLoader(new String[] { jar.getPath(), "missing.jar" });
        // The resource is found through the loader returned by getLoader, in the first jar.
        try (InputStream in = loader.getLoader().getResourceAsStream("plugin/data.txt"))
        {
            assertEquals("plugin data", new String(in.readAllBytes()));
        }
        assertEquals("demo", loader.getManifest(0).getMainAttributes().getValue("SFBOL-Plugin"));
        assertNull(loader.getManifest(1));
        assertEquals(2, loader.getJarFileCount());
    }
}
