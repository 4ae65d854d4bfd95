/*
 * Java side of a native audio source. The constructor registers this object with native code and
 * keeps the handle it returns. Native code then pulls frames by calling getAudioData, and dispose
 * frees the native side. Subclasses supply each frame as an AudioFrame holding the channel, sample
 * rate, bits per sample and raw bytes.
 */
package org.webrtc;

/**
 * 音频源，音频数据由 Java 侧通过 getAudioData() 提供给 native 层。
 */
public abstract class FakeRemoteAudioSource {

  /**
   * Native code reads the channel, data and sample rate through the annotated getters;
   * getBitsPerSample has no such annotation.
   */
  public static class AudioFrame {
    int channel;
    int sampleRate;
    int bitsPerSample;

    byte[] data;

    public AudioFrame(int channel, int sampleRate, int bitsPerSample, byte[] data) {
      this.channel = channel;
      this.sampleRate = sampleRate;
      this.bitsPerSample = bitsPerSample;
      this.data = data;
    }

    public int getBitsPerSample() {
      return bitsPerSample;
    }

    @CalledByNative("AudioFrame")
    public int getChannel() {
      return channel;
    }

    @CalledByNative("AudioFrame")
    public byte[] getData() {
      return data;
    }

    @CalledByNative("AudioFrame")
    public int getSampleRate() {
      return sampleRate;
    }

    public void setData(byte[] data) {
      this.data = data;
    }
  }

  private long nativeHandle;

  public FakeRemoteAudioSource() {
    nativeHandle = nativeWrapSource(this);
  }

  /** Free native resources associated with this object. */
  public void dispose() {
    nativeFreeSource(nativeHandle);
    // After this, getNativeSource returns 0, and a second dispose passes 0 to nativeFreeSource.
    nativeHandle = 0;
  }

  @CalledByNative
  public abstract AudioFrame getAudioData();

  public long getNativeSource() {
    return nativeHandle;
  }

  private static native long nativeWrapSource(FakeRemoteAudioSource source);

  private static native void nativeFreeSource(long source);
}
