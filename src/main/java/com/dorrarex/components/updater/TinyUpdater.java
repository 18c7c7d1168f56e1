/*
 * Wraps a native updater object whose handle comes from init, which is given six paths and
 * settings read from the UpdaterEnvironment at construction. checkUrls passes that handle, with
 * the component, product, language, architecture, OS and target strings, to the native check.
 * finalize hands the handle to free. getUrls is static and needs no instance.
 */
package com.dorrarex.components.updater;

import unnamed.UpdaterEnvironment;

public final class TinyUpdater {

  private final long handle;

  public static native String[] getUrls(String basePath, String applyErrors, long regId);

  public TinyUpdater(final UpdaterEnvironment env) {
    handle = init(env.getReferencePath(), env.getSignaturePath(), env.getReferenceVerFile(),
        env.getSignatureVerFile(), env.getPublicKeysPath(), env.getCompatList());
  }

  public boolean[] checkUrls(final String componentId, final String product, final String lang,
                             final String arch, final String os, final String target) {
    // Each call reuses the handle fixed in the constructor, and the returned array comes straight
    // from native code.
    return check(this.handle, componentId, product, lang, arch, os, target);
  }

  private static native long init(final String referencePath, final String signaturePath,
                                  final String referenceVerFile, final String signatureVerFile,
                                  final String publicKeysPath, final String compatList);

  private static native boolean[] check(final long handle, final String componentId, final String product,
                                        final String lang, final String arch,
                                        final String os, final String target);

  private static native void free(long handle);

  @Override
  protected void finalize() throws Throwable {
    free(this.handle);
    super.finalize();
  }
}
