/*
 * Runs the utility classes of pd.pfranz.util under JUnit 4, partly by calling their main methods
 * and comparing the text that TestSupport.captureOut collects from standard output, and partly by
 * calling their static helpers and data classes directly. The TemporaryFolder rule gives each test
 * its own directory for the files it writes and reads back. One test starts a loopback HttpServer
 * so that downloads run without outside access. The only JVM-wide state touched is a system
 * property, which is set and then removed inside a try/finally block.
 */
package pd.pfranz.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import pd.TestSupport;
import pd.pfranz.map.BoardLocation;
import pd.pfranz.matrix.Matrix;

public class UtilTest
{
    /**
     * The rule makes a new folder before each test and deletes it afterwards, so files such as
     * a.txt or game.log written by one test are never seen by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void streamUtilMainDecodesAndChecksums() throws Exception
    {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // The gzip data is built in memory and then Base64-encoded so that StreamUtil.main can
        // receive binary input as a plain command-line string.
        GZIPOutputStream zip = new GZIPOutputStream(gz);
        zip.write("Hi!".getBytes());
        // Closing before toByteArray is required because GZIPOutputStream writes its trailer only
        // on finish or close, and without it the encoded data would be cut short.
        zip.close();
        String out = TestSupport.captureOut(() -> StreamUtil.main(new String[] { "gzip", Base64.encode(gz.toByteArray()) }));
        assertTrue(out, out.contains("length = 3\n48,69,21"));

        File file = TestSupport.write(tmp.getRoot(), "a.txt", "abc\n");
        // Each line of the list file is a path and a version separated by a comma; in the expected
        // output the 4 after the version matches the byte length of "abc\n", three letters plus
        // the newline.
        File list = TestSupport.write(tmp.getRoot(), "list.txt", file.getPath() + ",2.1\n");
        out = TestSupport.captureOut(() -> StreamUtil.main(new String[] { "version_list", list.getPath() }));
        assertEquals(file.getPath() + ",2.1,4,1200128334\n", out);
        out = TestSupport.captureOut(() -> StreamUtil.main(new String[] { "testhash" }));
        assertEquals("HashMap Serialization succeeded!!\n", out);
    }

    @Test
    public void hexUtilMainConvertsBothWays() throws Exception
    {
        String out = TestSupport.captureOut(() -> HexUtil.main(new String[0]));
        assertTrue(out, out.contains("byte[0] = -1\n"));
        assertTrue(out, out.endsWith("str = FF00F0A010111544\n"));
    }

    @Test
    public void queueMainDropsTheOldest() throws Exception
    {
        String out = TestSupport.captureOut(() -> Queue.main(new String[0]));
        // Both modes print 2 through 5 and never 1, so item 1 was dropped; queue mode pops oldest
        // first and stack mode pops newest first.
        assertEquals("Test Queue Mode\npop = 2\npop = 3\npop = 4\npop = 5\n"
                     + "Test Stack Mode\npop = 5\npop = 4\npop = 3\npop = 2\n", out);
        Queue q = new Queue(3);
        // On Java 8 and later, split("") gives exactly five one-character strings. With capacity
        // 3, pushing 1 to 5 drops 1 and 2 and wraps the internal storage around.
        for (String item : "12345".split(""))
            q.push(item);
        // The queue is enlarged while it holds 3, 4 and 5 in wrapped order, so the pop order
        // checks that resizing keeps both the items and their order.
        q.setSize(6);
        q.push("6");
        StringBuilder popped = new StringBuilder();
        while (!q.isEmpty())
            popped.append(q.pop());
        assertEquals("growing a wrapped queue keeps its items", "3456", popped.toString());
    }

    @Test
    public void isSerializableMainSortsClasses() throws Exception
    {
        // The output has one verdict per class in argument order, and JButton is reported as a UI
        // component instead of being tested for serializability.
        String out = TestSupport.captureOut(() -> IsSerializable.main(new String[] {
            "javax.swing.JButton", "java.lang.String", "java.lang.Thread", "java.awt.datatransfer.DataFlavor" }));
        assertEquals("javax.swing.JButton is UI Component\njava.lang.String is serializable\n"
                     + "java.lang.Thread is not serializable\njava.awt.datatransfer.DataFlavor is serializable\n", out);
    }

    @Test
    public void hexMapUtilMainPrintsRanges() throws Exception
    {
        String out = TestSupport.captureOut(() -> HexMapUtil.main(new String[0]));
        assertTrue(out, out.startsWith("Distance odd 0,0 and 0,0 0\n"));
        assertTrue(out, out.contains("Distance odd 10,10 and 3,3 11\n"));
    }

    @Test
    public void hexStepsNeighboursAndBearing()
    {
        // One start hex has an odd first coordinate and the other an even one, so the neighbour
        // checks cover both parities.
        BoardLocation[] odd = { new BoardLocation(3, 5), new BoardLocation(2, 5) };
        for (int k = 0; k < odd.length; k++)
        {
            // The six neighbours are indexed by facing 0 to 5, and the same index is used as the
            // facing passed to moveOne.
            BoardLocation[] around = HexMapUtil.getAdjacentHexes(odd[k]);
            for (int facing = 0; facing < 6; facing++)
            {
                assertEquals(1, HexMapUtil.range(odd[k], around[facing]));
                // stepping back the opposite way returns to the start
                assertEquals(odd[k], HexMapUtil.moveOne(around[facing], (facing + 3) % 6));
            }
        }
        assertEquals(new BoardLocation(4, 4), HexMapUtil.moveOne(new BoardLocation(3, 5), 1));
        // Facings run from 0 to 5, so 6 gives null instead of a location.
        assertNull(HexMapUtil.moveOne(new BoardLocation(3, 5), 6));
        assertEquals(3, HexMapUtil.range(new BoardLocation(2, 2), new BoardLocation(2, 5)));
        // A null location gives -1 instead of throwing.
        assertEquals(-1, HexMapUtil.range(null, new BoardLocation(2, 5)));
        // With a board size of (10,10), coordinate 0 and coordinate 11 are both rejected and 10 is
        // accepted, so valid values run from 1 to the size inclusive.
        assertFalse(HexMapUtil.isValid(new BoardLocation(0, 3), new BoardLocation(10, 10)));
        assertFalse(HexMapUtil.isValid(new BoardLocation(11, 3), new BoardLocation(10, 10)));
        assertTrue(HexMapUtil.isValid(new BoardLocation(10, 10), new BoardLocation(10, 10)));
        // The angles are in degrees measured counterclockwise, with the second coordinate growing
        // downward: a smaller second coordinate gives 90, a smaller first gives 180, and +1,+1
        // gives 315.
        assertEquals(90, HexMapUtil.getAngle(new BoardLocation(3, 3), new BoardLocation(3, 1)));
        assertEquals(315, HexMapUtil.getAngle(new BoardLocation(3, 3), new BoardLocation(4, 4)));
        assertEquals(180, HexMapUtil.getAngle(new BoardLocation(3, 3), new BoardLocation(2, 3)));
    }

    @Test
    public void serializationCompressionAndDownloads() throws Exception
    {
        HashMap map = new HashMap();
        map.put("ship", "CA");
        // The same flag is passed in both directions of the round trip through a string.
        assertEquals(map, StreamUtil.streamStringToObject(StreamUtil.streamObjectToString(map, true), true));
        assertEquals(map, StreamUtil.streamByteArrayToObject(StreamUtil.streamObjectToByteArray(map)));
        // Sixty-two identical bytes compress well, so the packed form must be shorter before the
        // round trip is checked.
        byte[] data = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa".getBytes();
        byte[] packed = StreamUtil.compressByteArray(data);
        assertTrue(packed.length < data.length);
        assertArrayEquals(data, StreamUtil.uncompressByteArray(packed));
        // Input that cannot be decoded gives null instead of an exception.
        assertNull(StreamUtil.streamStringToObject("not base64 at all"));
        // a class loader set in the system properties also resolves array classes
        System.getProperties().put("CustomClassLoader", getClass().getClassLoader());
        try
        {
            assertArrayEquals(new int[] { 1, 2 }, (int[])StreamUtil.streamStringToObject(StreamUtil.streamObjectToString(new int[] { 1, 2 })));
        }
        finally
        {
            // System properties are shared by the whole JVM, so the loader is removed even when
            // the assertion fails.
            System.getProperties().remove("CustomClassLoader");
        }

        // The bytes 0, -1 and 65 cover zero, a byte with the high bit set, and an ordinary
        // character.
        assertArrayEquals(new byte[] { 0, -1, 65 }, Base64.decode(Base64.encode(new byte[] { 0, -1, 65 })));
        assertEquals("dXNlcjpwdw==", Base64.encode("user:pw"));
        // The newline embedded in the encoded text is skipped during decoding.
        assertArrayEquals("user:pw".getBytes(), Base64.decode("dXNl\ncjpwdw=="));

        File from = TestSupport.write(tmp.getRoot(), "from.txt", "line one\nline two\n");
        File to = new File(tmp.getRoot(), "to.txt");
        StreamUtil.copyFile(from.getPath(), to.getPath());
        assertEquals(Arrays.asList(new String[] { "line one", "line two" }), ReaderUtil.readFileIntoArray(to.getPath()));
        assertEquals(StreamUtil.getCheckSum(from.getPath()), StreamUtil.getCheckSum(to.getPath()));
        // Carriage returns are removed so the check passes whatever line separator
        // readFileIntoBuffer inserts between lines, and the result has no trailing newline.
        assertEquals("line one\nline two", ReaderUtil.readFileIntoBuffer(to.getPath()).toString().replace("\r", ""));

        // Port 0 lets the system choose a free port, which is read back from getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = new byte[5000];
        Arrays.fill(body, (byte)'x');
        server.createContext("/f", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try
        {
            final List progress = new ArrayList();
            StreamUtil.ProgressNotifier notifier = new StreamUtil.ProgressNotifier()
            {
                // Every reported size is recorded so the final reports can be checked, and the
                // download is never cancelled.
                public void progress(long size, String msg) { progress.add(Long.valueOf(size)); }
                public boolean isCancelled() { return false; }
            };
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
            // The sub directory does not exist yet, so the download must create the parent
            // directory of the target file.
            File saved = new File(tmp.getRoot(), "sub/dl.bin");
            StreamUtil.downloadUrl(url, saved.getPath(), false, notifier);
            assertEquals(5000, saved.length());
            // The last progress report is 0 and the one before it is the full 5000 bytes.
            assertEquals(Long.valueOf(0), progress.get(progress.size() - 1));
            assertEquals(Long.valueOf(5000), progress.get(progress.size() - 2));
            assertEquals(5000, StreamUtil.downloadUrl(url).length);
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    public void rotateLogsShiftsBackups() throws Exception
    {
        File base = TestSupport.write(tmp.getRoot(), "game.log", "now");
        TestSupport.write(tmp.getRoot(), "game.log.1", "older");
        TestSupport.write(tmp.getRoot(), "game.log.2", "oldest");
        // With a depth of 2, the base file becomes .1, .1 becomes .2, the old .2 content is gone,
        // and the base file no longer exists.
        RotateUtil.rotateLogs(base.getPath(), 2);
        assertFalse(base.exists());
        assertEquals("now", TestSupport.read(new File(base.getPath() + ".1")));
        assertEquals("older", TestSupport.read(new File(base.getPath() + ".2")));

        // push rotation only shifts while every earlier file exists
        TestSupport.write(tmp.getRoot(), "game.log", "newest");
        TestSupport.write(tmp.getRoot(), "game.log.3", "gap");
        // Before this call, .1 holds "now", .2 holds "older" and .3 holds "gap". Each file shifts
        // up one place, so "gap" in .3 is overwritten by "older".
        RotateUtil.pushRotateLogs(base.getPath(), 3, null);
        assertEquals("newest", TestSupport.read(new File(base.getPath() + ".1")));
        assertEquals("now", TestSupport.read(new File(base.getPath() + ".2")));
        assertEquals("older", TestSupport.read(new File(base.getPath() + ".3")));
    }

    @Test
    public void dataHolders() throws Exception
    {
        int[] pixels = { 7, 7, 7, 7, 7, 1, 2, 2, 2, 2 };
        RunLengthEncode rle = new RunLengthEncode(pixels);
        assertTrue(rle.isEncoded());
        // The encoding is a list of count,value pairs: five 7s, one 1 and four 2s give 5,7 1,1
        // 4,2.
        assertArrayEquals(new int[] { 5, 7, 1, 1, 4, 2 }, rle.getEncodedBytes());
        RunLengthEncode copy = (RunLengthEncode)StreamUtil.cloneViaSerialization(rle);
        assertArrayEquals(pixels, copy.getBytes());
        assertEquals(rle, copy);
        // A set of size 1 shows that equals and hashCode agree for the original and its serialized
        // copy.
        assertEquals(1, new java.util.HashSet(java.util.Arrays.asList(rle, copy)).size());
        // a run-free array is kept as it is when optimizing for size
        assertFalse(new RunLengthEncode(new int[] { 1, 2, 3 }).isEncoded());

        Matrix matrix = new Matrix(3, 2);
        matrix.set(2, 1, "x");
        // A cell outside the 3 by 2 bounds is ignored on set and reads back as null on get, with
        // no exception either way.
        matrix.set(3, 0, "outside");
        assertEquals("x", matrix.get(2, 1));
        assertNull(matrix.get(0, 0));
        assertNull(matrix.get(3, 0));

        IntArrayEnumerator e = new IntArrayEnumerator(new int[] { 4, 5 });
        assertEquals(Integer.valueOf(4), e.nextElement());
        assertEquals(Integer.valueOf(5), e.nextElement());
        assertFalse(e.hasMoreElements());
        // Past the end, nextElement returns null instead of throwing NoSuchElementException.
        assertNull(e.nextElement());

        // A single byte gives two upper-case hex digits, padded with a leading zero.
        assertEquals("0A", HexUtil.hexString((byte)10));
    }
}
