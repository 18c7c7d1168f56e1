/*
 * Runs one synchronous download pass. update resolves the base address, builds the agent folder
 * address and the user agent, empties and recreates the local folder, then reads the index and
 * copies each listed file. Every connection goes through the UrlSource given at construction, and
 * any IOException ends the pass early.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Fetches the base files of one component (the environment's agent name) from the update address
 * into tmpDir/agentName, and reports the download as stage 2 to the listener: code 0 when every
 * file arrived, 2 otherwise. The address's agentName/index lists the files, one name a line.
 */
public final class UpdateEngine {
   /**
    * STAGE_DOWNLOADED and RESULT_FAILED share the value 2 but travel in different arguments of
    * onEvent.
    */
   static final int STAGE_DOWNLOADED = 2;
   static final int RESULT_OK = 0;
   static final int RESULT_FAILED = 2;

   public interface UpdateListener {
      boolean onEvent(int stage, int code, UpdateContext context);
   }

   public interface Source {
      Connection open(String url) throws IOException;
   }

   public interface Connection {
      int getContentLength();

      void setUserAgent(String value);

      String getContentType();

      InputStream openStream() throws IOException;
   }

   private final File tmpDir;
   private final UrlSource source;

   /** The base files go to tmpDir; baseDir, where they end up, is the update steps' business. */
   public UpdateEngine(File baseDir, File tmpDir, UrlSource source) {
      this.tmpDir = tmpDir;
      this.source = source;
   }

   /**
    * A null url takes the address under "update_url" in the environment's config file (a
    * properties XML file); with neither the update fails.
    */
   public void update(String url, UpdaterEnvironment environment, UpdateListener listener) {
      String address = url;
      int code = RESULT_OK;
      try {
         if (address == null) {
            address = readAddress(environment.getConfigFile());
         }
         // A slash is added only when missing: base "b" or "b/" with agent "a" both give "b/a/",
         // and the index is read from "b/a/index".
         String agentUrl = address + (address.endsWith("/") ? "" : "/") + environment.getAgentName() + "/";
         // Name and version are joined by a slash, so "n" and 3 give "n/3". This is set on every
         // connection.
         String userAgent = environment.getUserAgentName() + "/" + environment.getUserAgentVersion();
         File dir = new File(tmpDir, environment.getAgentName());
         // Files left by an earlier, failed update are not this index's.
         FileUtils.deleteFiles(FileUtils.listFiles(dir, null));
         dir.mkdirs();
         // Files are fetched in index order. The first failure stops the loop, leaving earlier
         // files in place and the rest missing.
         for (String name : readIndex(agentUrl + "index", userAgent)) {
            fetch(agentUrl + name, userAgent, new File(dir, name));
         }
      } catch (IOException e) {
         // Only an IOException becomes a failed code; any other exception leaves update without
         // calling the listener.
         code = RESULT_FAILED;
      }
      listener.onEvent(STAGE_DOWNLOADED, code, new UpdateContext());
   }

   private static String readAddress(File configFile) throws IOException {
      Properties config = new Properties();
      InputStream in = new FileInputStream(configFile);
      try {
         // loadFromXML needs the properties XML format. A malformed file throws an IOException
         // subclass, which fails the update.
         config.loadFromXML(in);
      } finally {
         StreamUtils.closeQuietly(in);
      }
      String address = config.getProperty("update_url");
      if (address == null) {
         throw new IOException("No update address in " + configFile);
      }
      return address;
   }

   private List<String> readIndex(String url, String userAgent) throws IOException {
      Connection connection = source.open(url);
      connection.setUserAgent(userAgent);
      List<String> names = new ArrayList<>();
      BufferedReader reader = new BufferedReader(new InputStreamReader(connection.openStream(), "UTF-8"));
      try {
         String line;
         while ((line = reader.readLine()) != null) {
            // Lines are trimmed and blank ones are skipped, so " f1 " becomes "f1". Repeated names
            // stay in the list and are fetched again over the same file.
            if (!line.trim().isEmpty()) {
               names.add(line.trim());
            }
         }
      } finally {
         StreamUtils.closeQuietly(reader);
      }
      return names;
   }

   private void fetch(String url, String userAgent, File file) throws IOException {
      Connection connection = source.open(url);
      connection.setUserAgent(userAgent);
      InputStream in = connection.openStream();
      OutputStream out = new FileOutputStream(file);
      try {
         StreamUtils.copy(in, out);
      } finally {
         StreamUtils.closeQuietly(in);
         StreamUtils.closeQuietly(out);
      }
   }
}
