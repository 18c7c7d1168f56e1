package unnamed;

import java.io.File;
import java.util.List;

/**
 * What one update run fetched: the address it used and the files it put into the temp directory.
 */
final class UpdateContext {
   final String address;
   final List<File> files;

   UpdateContext(String address, List<File> files) {
      this.address = address;
      this.files = files;
   }
}
