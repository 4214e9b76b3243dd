/*
 * Converts between serializable objects, byte arrays, Base64 text and files, with optional GZIP
 * compression placed under the object stream, and adds byte-level helpers for reading whole
 * streams, copying files, CRC32 checksums and downloading URLs. Every deserializing path goes
 * through createObjInpStream, which takes a ClassLoader from the system property
 * "CustomClassLoader" and resolves classes with it when one is set. The compression flag must
 * match between writer and reader: data written with compress true must be read with uncompress
 * true. Most in-memory helpers catch every Throwable, print the stack trace and return null, so
 * callers must check for null; file and URL methods mostly let IOException propagate. Downloads
 * report through ProgressNotifier with a positive running byte total, then 0 on completion or -1
 * with a message on failure.
 */
package pd.pfranz.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import pd.pfranz.http.HttpProxy;

public class StreamUtil {

	 /**
	  * Single instance created when the class loads.
	  */
	 static StreamUtil that = new StreamUtil();

	/**
	 * Private, so only this class can create instances.
	 */
	private StreamUtil() {}

    /**
     * The first argument picks a mode. checksum_list and checksum_output read file names from
     * args[1], one per line. version_list reads lines of the form filename[,version info].
     * checksum prints one file's CRC32 and the elapsed milliseconds. testhash round-trips a
     * HashMap through serialization. Any other value is Base64-decoded (and gunzipped when the
     * first argument is "gzip") and dumped as hex.
     */
    public static void main(String args[]) {
        boolean compressed = false;
        if (args.length < 1) {
            System.out.println("java pd.pfranz.util.StreamUtil ([gzip] <String to decode>) | (checksum <filename>");
            return;
        }
        String decode;
        if ("checksum_list".equals(args[0]) || "checksum_output".equals(args[0])) {
          long start = System.currentTimeMillis();
          try {
            BufferedReader buf = new BufferedReader(new FileReader(args[1]));
            String line;
            while ((line = buf.readLine()) != null) {
              // checksum_output prints comma-separated "name,checksum" lines and omits the timing
              // line below.
              if ("checksum_output".equals(args[0])) {
                System.out.println(line + "," + getCheckSum(line));
              } else {
                System.out.println(line + " Checksum = " + getCheckSum(line));
              }
            }
            buf.close();
          } catch (Throwable t) {
            t.printStackTrace();
          }
          if (!"checksum_output".equals(args[0])) {
            System.out.println("Total Time = " + (System.currentTimeMillis() - start));
          }
        } else if ("version_list".equals(args[0])) {
          // Each line: filename[,version info]
          try {
            BufferedReader buf = new BufferedReader(new FileReader(args[1]));
            String line;
            while ((line = buf.readLine()) != null) {
              String filename = line;
              // With no comma the version field defaults to ",", so the line "a.jar" prints
              // "a.jar,,,<length>,<crc>", while "a.jar,1.2" prints "a.jar,1.2,<length>,<crc>".
              // Because the test is index > 0, a line starting with a comma keeps the whole line
              // as the filename.
              String version_info = ",";
              int index = line.indexOf(',');
              if (index > 0) {
                filename = line.substring(0,index);
                version_info = line.substring(index+1);
              }
              File file = new File(filename);
              // For a missing file, File.length() returns 0 and getCheckSum also returns 0.
              System.out.println(filename + "," + version_info + "," + file.length() + "," + getCheckSum(filename));
            }
            buf.close();
          } catch (Throwable t) {
            t.printStackTrace();
          }
        } else if ("checksum".equals(args[0])) {
          long start = System.currentTimeMillis();
          System.out.println("Checksum = " + getCheckSum(args[1]));
          System.out.println("Total Time = " + (System.currentTimeMillis() - start));
        } else if ("testhash".equals(args[0])) {
          HashMap map = new HashMap();
          map.put("test","test");
          byte data[] = streamObjectToByteArray(map);
          if (data == null) {
            System.out.println("InStream Serialization failed!!");
          } else {
            Object obj = streamByteArrayToObject(data);
            if (obj == null) {
              System.out.println("OutStream Serialization failed!!");
            } else {
              System.out.println("HashMap Serialization succeeded!!");
            }
          }
        } else {
          // In gzip mode the encoded text is the second argument.
          if ("gzip".equals(args[0])) {
            compressed = true;
            decode = args[1];
          } else {
            decode = args[0];
          }
          byte data[] = streamStringToByteArray(decode,compressed);
          if (data != null) {
            // This is the length of the input text, not of the decoded bytes.
            System.out.println("buffer length = " + decode.length());
            System.out.println("length = " + data.length);
            for (int i = 0; i < data.length; i++) {
              System.out.print(HexUtil.hexString(data[i]));
              // Prints ten bytes per line with commas between them. For 12 bytes, the first line
              // holds bytes 0-9 separated by commas and the second holds "b10,b11", with no
              // trailing comma.
              if (i % 10 == 9) {
                System.out.print("\n");
              } else if (i+1 < data.length) {
                System.out.print(",");
              }
            }
            System.out.print("\n");
          }
        }
    }

	/**
	 * Creates or overwrites filename. With compress true the object stream writes through
	 * GZIPOutputStream, so it must be read back with streamFileToObject(filename, true).
	 */
	public static void streamObjectToFile(Object value,String filename, boolean compress) throws IOException {
		BufferedOutputStream byteStream = new BufferedOutputStream(new FileOutputStream(filename));
		ObjectOutputStream outputStream = null;
		try {
			if (compress) {
				outputStream = new ObjectOutputStream(new GZIPOutputStream(byteStream));
			} else {
				outputStream = new ObjectOutputStream(byteStream);
			}
			outputStream.writeObject(value);
			outputStream.flush();
		} finally {
			// Null when the ObjectOutputStream constructor fails, since that constructor already
			// writes the stream header.
			if (outputStream != null) {
				// Closing the outermost stream closes the whole chain; for GZIP this also writes
				// the trailer.
				outputStream.close();
			}
		}
	}

    public static byte[] compressByteArray(byte value[]) {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GZIPOutputStream outputStream = new GZIPOutputStream(byteStream);
            outputStream.write(value);
            outputStream.flush();
            // close, not just flush, finishes the GZIP trailer. Calling toByteArray before close
            // would return truncated output.
            outputStream.close();
            return byteStream.toByteArray();
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }

	public static byte[] streamObjectToByteArray(Object value) {
		return streamObjectToByteArray(value,false);
	}

	/**
	 * Same layering as streamObjectToFile but into memory. Any failure, such as a value that is
	 * not Serializable, returns null.
	 */
	public static byte[] streamObjectToByteArray(Object value, boolean compress) {
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutputStream outputStream = null;
			if (compress) {
				outputStream = new ObjectOutputStream(new GZIPOutputStream(byteStream));
			} else {
				outputStream = new ObjectOutputStream(byteStream);
			}
			outputStream.writeObject(value);
			outputStream.flush();
			// Must come before toByteArray so that compressed output is complete.
			outputStream.close();
			return byteStream.toByteArray();
		} catch (Throwable ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static Object streamByteArrayToObject(byte[] value) {
		return streamByteArrayToObject(value,false);
	}

	/**
	 * If uncompress is true for data that was not gzipped, the GZIPInputStream constructor throws
	 * on the missing header, which is caught and yields null.
	 */
	public static Object streamByteArrayToObject(byte[] value, boolean uncompress) {
		try {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(value);
			ObjectInputStream inputStream;
			if (uncompress) {
				inputStream = createObjInpStream(new GZIPInputStream(byteStream));
			} else {
				inputStream = createObjInpStream(byteStream);
			}
			return inputStream.readObject();
		} catch (Throwable ex) {
			ex.printStackTrace();
			return null;
		}
	}


	public static String streamObjectToString(Object value) {
		return streamObjectToString(value,false);
	}

	/**
	 * Returns the Base64.encode text of the serialized (optionally gzipped) bytes; decode it with
	 * streamStringToObject using the same flag.
	 */
	public static String streamObjectToString(Object value, boolean compress) {
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutputStream outputStream = null;
			if (compress) {
				outputStream = new ObjectOutputStream(new GZIPOutputStream(byteStream));
			} else {
				outputStream = new ObjectOutputStream(byteStream);
			}
			outputStream.writeObject(value);
			outputStream.flush();
			outputStream.close();
			return Base64.encode(byteStream.toByteArray());
		} catch (Throwable ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static Object streamFileToObject(String filename, boolean uncompress) throws IOException {
		// Opened before the try, so a FileNotFoundException for a missing file propagates without
		// being printed.
		BufferedInputStream byteStream = new BufferedInputStream(new FileInputStream(filename));
		ObjectInputStream inputStream = null;
		try {
			if (uncompress) {
				inputStream = createObjInpStream(new GZIPInputStream(byteStream));
			} else {
				inputStream = createObjInpStream(byteStream);
			}
			return inputStream.readObject();
		} catch (IOException ioex) {
			ioex.printStackTrace();
			throw ioex;
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		} finally {
			// The object stream closes the chain under it; if its constructor failed, the buffered
			// file stream is closed directly instead.
			if (inputStream != null) {
				inputStream.close();
			} else {
				byteStream.close();
			}
		}
	}

	public static Object streamStringToObject(String value) {
		return streamStringToObject(value,false);
	}

	public static Object streamStringToObject(String value, boolean uncompress) {
		try {
			byte[] newvalue = Base64.decode(value);
			ByteArrayInputStream byteStream = new ByteArrayInputStream(newvalue);
			ObjectInputStream inputStream;
			if (uncompress) {
				inputStream = createObjInpStream(new GZIPInputStream(byteStream));
			} else {
				inputStream = createObjInpStream(byteStream);
			}
			return inputStream.readObject();
		} catch (Throwable ex) {
			// Echoes the offending text to stderr to help match the failure to its input.
			System.err.println("Error processing buf = <" + value + ">");
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Base64-decodes value. Without uncompress the decoded bytes are returned as they are; with it
	 * they are gunzipped.
	 */
	public static byte[] streamStringToByteArray(String value, boolean uncompress) {
		try {
			byte returnValue[] = null;
			byte buffer[] = new byte[256];
			byte[] newvalue = Base64.decode(value);
			if (!uncompress) {
			  return newvalue;
			}
			GZIPInputStream inputStream = new GZIPInputStream(new ByteArrayInputStream(newvalue));
			int length;
			// Each chunk of up to 256 bytes is appended by allocating a larger array and copying
			// both parts, so 600 bytes read as 256, 256 and 88 produce arrays of 256, 512 and then
			// 600. Output that decompresses to nothing leaves the result null rather than an empty
			// array.
			while ((length = inputStream.read(buffer,0,buffer.length)) > 0) {
				if (returnValue == null) {
					returnValue = new byte[length];
					System.arraycopy(buffer,0,returnValue,0,length);
				} else {
					byte newArray[] = new byte[returnValue.length+length];
					System.arraycopy(returnValue,0,newArray,0,returnValue.length);
					System.arraycopy(buffer,0,newArray,returnValue.length,length);
					returnValue = newArray;
				}
			}
			return returnValue;
		} catch (Throwable ex) {
			System.err.println("Error processing buf = <" + value + ">");
			ex.printStackTrace();
			return null;
		}
	}
	/**
	 * Gunzips raw bytes with the same growing-array loop. Empty decompressed output returns null,
	 * and invalid GZIP data is caught and returns null.
	 */
	public static byte[] uncompressByteArray(byte value[]) {
		try {
			byte returnValue[] = null;
			byte buffer[] = new byte[256];
			GZIPInputStream inputStream = new GZIPInputStream(new ByteArrayInputStream(value));
			int length;
			while ((length = inputStream.read(buffer,0,buffer.length)) > 0) {
				if (returnValue == null) {
					returnValue = new byte[length];
					System.arraycopy(buffer,0,returnValue,0,length);
				} else {
					byte newArray[] = new byte[returnValue.length+length];
					System.arraycopy(returnValue,0,newArray,0,returnValue.length);
					System.arraycopy(buffer,0,newArray,returnValue.length,length);
					returnValue = newArray;
				}
			}
			return returnValue;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static Object streamStringBufferToObject(StringBuffer value) {
		return streamStringBufferToObject(value,false);
	}

	/**
	 * A null value throws inside the try and returns null; the guard below keeps the error print
	 * from throwing again.
	 */
	public static Object streamStringBufferToObject(StringBuffer value, boolean uncompress) {
    byte[] newvalue = null;
    try {
			newvalue = Base64.decode(value.toString());
			ByteArrayInputStream byteStream = new ByteArrayInputStream(newvalue);
			ObjectInputStream inputStream;
			if (uncompress) {
				inputStream = createObjInpStream(new GZIPInputStream(byteStream));
			} else {
				inputStream = createObjInpStream(byteStream);
			}
			return inputStream.readObject();
		} catch (Throwable ex) {
      if (value != null ) {
			  System.err.println("Error processing buf = <" + value.toString() + ">");
      }
			ex.printStackTrace();
			return null;
		}
	}

  /**
   * Makes a deep copy by serializing to memory and reading back without compression. A null input
   * returns null; a non-serializable graph fails with NotSerializableException, which is caught
   * and yields null.
   */
  public static Object cloneViaSerialization(Object value) {
    if (value == null) {
      return null;
    }
    try {
      ByteArrayOutputStream outputByteStream = new ByteArrayOutputStream();
      ObjectOutputStream outputStream = new ObjectOutputStream(outputByteStream);
      outputStream.writeObject(value);
      outputStream.flush();
      outputStream.close();
      byte[] newvalue = outputByteStream.toByteArray();
      ByteArrayInputStream inputByteStream = new ByteArrayInputStream(newvalue);
      ObjectInputStream inputStream = createObjInpStream(inputByteStream);
      Object returnValue = inputStream.readObject();
      inputStream.close();
      return returnValue;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return null;
		}
  }

    /**
     * Cuts value into full batchSize pieces followed by any shorter remainder, so ("abcdefg", 3)
     * gives "abc", "def", "g". A null value or a batchSize of 0 returns null, and an empty string
     * returns an empty array.
     */
    public static String[] splitString(String value, int batchSize) {
        Vector vec = new Vector();
        if ((value != null) && (batchSize != 0)) {
            int i=0;
            while (i+batchSize-1 < value.length()) {
                String segment = value.substring(i,i+batchSize);
                vec.addElement(segment);
                i += batchSize;
            }
            if (i < value.length()) {
                String segment = value.substring(i);
                vec.addElement(segment);
            }
            String[] strs = new String[vec.size()];
            vec.copyInto(strs);
            return strs;
        } else {
            return null;
        }
    }

    /**
     * In resource mode a missing resource is turned into FileNotFoundException, so both lookups
     * fail the same way. The caller must close the returned stream.
     */
    public static InputStream getStream(String filename, boolean resource) throws FileNotFoundException {
        InputStream istream;
        if (resource == false) {
          istream = new FileInputStream(filename);
        } else {
          istream = getResourceStream(filename);
          if (istream == null) {
            throw new FileNotFoundException(filename);
          }
        }
        return istream;
    }

    public static InputStream getResourceStream(String filename) {
      return ReaderUtil.getResourceStream(filename);
    }

    /**
     * Reads the file one byte at a time through CheckedInputStream; the buffer underneath serves
     * those reads from memory. A missing or unreadable file returns 0, the same value CRC32 gives
     * for an empty file.
     */
    public static long getCheckSum(String filename) {
      BufferedInputStream buf = null;
      CheckedInputStream checked = null;
      try {
        buf = new BufferedInputStream(new FileInputStream(filename));
        checked = new CheckedInputStream(buf, new CRC32());
        // Cleared so that the finally block closes only the outer stream, which also closes the
        // wrapped ones.
        buf = null;
        while(checked.read() != -1) {
        }
        return checked.getChecksum().getValue();
      }  catch (FileNotFoundException fnf) {
        return 0;
      }  catch (IOException fnf) {
        return 0;
      } finally {
        try {
          if (checked != null) {
            checked.close();
          }
        } catch (Throwable t) {}
      }
    }

    /**
     * progress receives the running byte total, 0 when the transfer finishes, or -1 with the
     * exception text on failure. isCancelled is polled only by the file-writing downloadUrl, once
     * after each chunk.
     */
    public static interface ProgressNotifier {
      public void progress(long progress, String message);
      public boolean isCancelled();
    }

    /**
     * Overwrites to. Errors raised while closing either file are swallowed, but copy errors
     * propagate.
     */
    public static void copyFile(String from, String to) throws IOException {
        byte bytes[] = new byte[2048];
        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(from));
        BufferedOutputStream bufOut = new BufferedOutputStream(new FileOutputStream(to));
        int length;
        try {
          while ((length = buf.read(bytes)) >= 0) {
            bufOut.write(bytes,0,length);
          }
        } finally {
          try {
            buf.close();
          } catch (Throwable t) {}
          try {
            bufOut.flush();
            bufOut.close();
          } catch (Throwable t) {}
        }
    }

    public static byte[] grabBytes(InputStream buf) throws IOException {
      return grabBytes(buf, null);
    }

    /**
     * Reads until end of stream without closing it. Each 2048-byte chunk reallocates the result
     * and copies the old contents. For 5000 bytes read as 2048, 2048 and 904, the notifier sees
     * 2048, 4096, 5000 and then 0. An empty stream returns null.
     */
    public static byte[] grabBytes(InputStream buf,ProgressNotifier notifier) throws IOException {
      byte returnValue[] = null;
      byte bytes[] = new byte[2048];
      int total = 0;
      try {
        int length;
        while ((length = buf.read(bytes)) >= 0) {
          byte newArray[] = new byte[total+length];
          if (returnValue != null) {
            System.arraycopy(returnValue,0,newArray,0,total);
          }
          System.arraycopy(bytes,0,newArray,total,length);
          total += length;
          if (notifier != null) {
            if (total > 0) {
              notifier.progress(total, null);
            }
          }
          returnValue = newArray;
        }
        if (notifier != null) {
          notifier.progress(0, null);
        }
        return returnValue;
      } catch (IOException io) {
        if (notifier != null) {
          // Reports the failure before rethrowing, so callers that also use a notifier need not
          // report it again.
          notifier.progress(-1, io.toString());
        }
        throw io;
      }
    }


	public static byte[] getBytes(String filename,boolean resource) throws FileNotFoundException {
		// Built before the try, so a FileNotFoundException from getStream reaches the caller;
		// later read failures return null instead.
		BufferedInputStream buf = new BufferedInputStream(getStream(filename,resource));
        byte returnValue[] = null;
        try {
          returnValue = grabBytes(buf);
        } catch (Throwable e) {
			e.printStackTrace();
            returnValue = null;
		} finally {
			try {
				buf.close();
			} catch (Throwable e) {
			}
		}
		return returnValue;
	}


	public static byte[] downloadUrl(String URLstring) throws MalformedURLException, IOException {
		return downloadUrl(URLstring,(ProgressNotifier)null);
	}

	/**
	 * The stream is obtained from HttpProxy.proxyHttpStream and always closed here. Only a
	 * MalformedURLException is sent to the notifier in this method, because read failures are
	 * already reported by grabBytes.
	 */
	public static byte[] downloadUrl(String URLstring,ProgressNotifier notifier) throws MalformedURLException, IOException {
        byte returnValue[] = null;
		InputStream stream = null;
		try {
			URL url = new URL(URLstring);
			stream = HttpProxy.proxyHttpStream(url);
			BufferedInputStream buf = new BufferedInputStream(stream);
            returnValue = grabBytes(buf,notifier);
		} catch (MalformedURLException mal) {
          if (notifier != null) {
            notifier.progress(-1, mal.toString());
          }
          throw mal;
		} finally {
			try {
        if (stream != null) {
				  stream.close();
        }
			} catch (IOException ioe) {}
		}
		return returnValue;
	}

	public static void downloadUrl(String URLstring, String filename) throws MalformedURLException, IOException, FileNotFoundException {
		downloadUrl(URLstring, filename, false);
	}

	public static void downloadUrl(String URLstring, String filename,boolean uncompress) throws MalformedURLException, IOException, FileNotFoundException {
	  downloadUrl(URLstring, filename, uncompress, null);
	}

	/**
	 * Creates missing parent directories and opens the output before connecting, so the target
	 * file is created or truncated even when the URL turns out to be bad. With uncompress true the
	 * network data is gunzipped, and the file receives the decompressed bytes. On failure or
	 * cancellation the partial file is deleted.
	 */
	public static void downloadUrl(String URLstring, String filename,boolean uncompress,ProgressNotifier notifier) throws MalformedURLException, IOException, FileNotFoundException {
        byte bytes[] = null;
        InputStream stream = null;
        BufferedOutputStream out = null;
        boolean error = false;
		try {
		        bytes = new byte[2048];
                // Make Directory if Necessary
                File createFile = new File(filename);
                // getParent is null for a bare file name, so no directory is created.
                if (createFile.getParent() != null) {
                  File createDir = new File(createFile.getParent());
                  createDir.mkdirs();
                }

		        out = new BufferedOutputStream(new FileOutputStream(filename));

			URL url = new URL(URLstring);
			stream = HttpProxy.proxyHttpStream(url);
			BufferedInputStream buf;
            if (uncompress == true) {
                buf = new BufferedInputStream(new GZIPInputStream(stream));
            } else {
                buf = new BufferedInputStream(stream);
            }
            int length;
            long totalSize = 0;
            // The running total and the cancellation check happen only when a notifier is given.
            while ((length = buf.read(bytes)) >= 0) {
              out.write(bytes,0,length);
              if (notifier != null) {
                totalSize += length;
                if (totalSize > 0) {
            	  notifier.progress(totalSize, null);
                }
                if (notifier.isCancelled()) {
                  // Cancelled: the partial file is deleted below
                  error = true;
                  bytes = null;
                  // Cancellation returns normally with no exception and no final progress(0), so
                  // the caller can tell it apart only through its notifier.
                  return;
                }
              }
            }
            if (notifier != null) {
              notifier.progress(0, null);
            }
        } catch (MalformedURLException mal) {
            error = true;
            if (notifier != null) {
              notifier.progress(-1, mal.toString());
            }
          throw mal;
		} catch (IOException io) {
            error = true;
            if (notifier != null) {
              notifier.progress(-1, io.toString());
            }
            throw io;
		} finally {
            // The output is flushed and closed before the delete below.
            bytes = null;
			try {
        if (stream != null) {
				  stream.close();
        }
        if (out != null) {
              out.flush();
              out.close();
              if (error) {
                try {
                  File file = new File(filename);
                  file.delete();
                } catch (Throwable t) {
                }
              }
        }
			} catch (IOException ioe) {}
		}
	}

    public static ObjectInputStream createObjInpStream(InputStream stream) throws IOException {
        // System.getProperties() is a Hashtable, so the property may hold a ClassLoader object. A
        // value of any other type causes a ClassCastException here, and an absent property gives
        // the default resolution.
        return new ObjectInputStreamLoader(stream,(ClassLoader) System.getProperties().get("CustomClassLoader"));
    }

    /**
     * Holds an optional ClassLoader used to look up classes named in the stream; null keeps
     * ObjectInputStream's default lookup.
     */
    public static class ObjectInputStreamLoader extends ObjectInputStream {
        ClassLoader loader;

        public ObjectInputStreamLoader(InputStream inp, ClassLoader loader) throws IOException {
            super(inp);
            this.loader = loader;
        }

        /**
         * Passes false to Class.forName, so a looked-up class is not initialized at this point.
         */
        protected Class resolveClass(ObjectStreamClass v) throws IOException, ClassNotFoundException {
            if (loader == null) {
                return super.resolveClass(v);
            } else {
                // Class.forName also resolves array names such as "[I".
                return Class.forName(v.getName(), false, loader);
            }
        }
    }
}
