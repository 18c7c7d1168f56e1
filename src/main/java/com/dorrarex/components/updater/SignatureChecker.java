package com.dorrarex.components.updater;

import java.io.InputStream;

/**
 * <p> This Component checks signature of updates (for example kernsery registry)
 */
public final class SignatureChecker {
  private volatile long mNativePtr;
  private static volatile SignatureChecker sInstance;

  private static final Object lock = new Object();

  /**
   * Null registries are rejected here so the native construct never receives null.
   */
  private SignatureChecker(byte[][] kernseryRegistries) {
    if (kernseryRegistries == null) {
      throw new IllegalArgumentException("Registries cannot be Null");
    }
    construct(kernseryRegistries);
  }

  /**
   * Only one instance may exist at a time. A second caller blocks until the current holder calls
   * release(). An interrupt does not end the wait, because the loop checks sInstance again; the
   * thread's interrupt flag is set again once the wait is over.
   */
  public static SignatureChecker getInstance(byte[][] kernseryRegistries) {
    synchronized (lock) {
      boolean interrupted = false;
      while (sInstance != null) {
        try {
          lock.wait();
        } catch (InterruptedException e) {
          interrupted = true;
        }
      }
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
      sInstance = new SignatureChecker(kernseryRegistries);
      return sInstance;
    }
  }

  private native void construct(byte[][] kernseryRegistries);

  private native void destroy();

  /**
   * <p> Checks given hash among other hashes in kernsery registry </p>
   *
   * @param buff - hash of given file
   * @return - true if hash is found, otherwise false
   */
  public native boolean findHash(byte[] buff);

  /**
   * <p> Calculates hash of given file
   *
   * @param kernseryRegistry - path to registry file.
   * @param fileStream       - stream to registry file
   * @return - hash of given file
   */
  public native byte[] calculateHash(String kernseryRegistry, InputStream fileStream);

  /**
   * <p> Verify signature of given file
   *
   * @param pathToRegistry  - path to registry
   * @param registrySigning - signature of this registry.
   * @return - true if signatures match, otherwise false
   */
  public native boolean verifySignature(String pathToRegistry, byte[] registrySigning);

  /**
   * destroy runs only while mNativePtr is non-zero, and the pointer is zeroed afterwards under the
   * instance's lock, so a repeated or concurrent release skips the native call. Clearing sInstance,
   * while it is still this instance, and notifying wakes every thread blocked in getInstance.
   */
  public synchronized void release() {
    if (mNativePtr != 0) {
      destroy();
      mNativePtr = 0;
    }
    synchronized (lock) {
      if (sInstance == this) {
        sInstance = null;
      }
      lock.notifyAll();
    }
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }
}
