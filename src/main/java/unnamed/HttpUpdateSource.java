/*
 * Gives the update engine connections by wrapping each URL string in a UrlFetchConnection. A
 * malformed string throws MalformedURLException, which is an IOException.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;

public class HttpUpdateSource implements UrlSource {
   public HttpUpdateSource() {
   }

   public UrlConnection openConnection(String url) throws IOException {
      return new UrlFetchConnection(new URL(url));
   }

   @Override
   public UpdateEngine.Connection open(String url) throws IOException {
      // Satisfies UpdateEngine.Source by returning the narrower UrlConnection.
      return this.openConnection(url);
   }
}
