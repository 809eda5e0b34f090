/*
 * Wraps java.util.Base64's standard encoder and decoder in small Encoder and Decoder classes. Each
 * getter returns a new stateless wrapper whose single method delegates.
 */
package com.talvovan.util;

/**
 * Base64 编解码 (java.util.Base64 标准字母表)
 */
public class XtBase64 {

    public static Encoder getEncoder() {
        return new Encoder();
    }

    public static Decoder getDecoder() {
        return new Decoder();
    }

    public static class Encoder {
        public String encodeToString(byte[] src) {
            return java.util.Base64.getEncoder().encodeToString(src);
        }
    }

    public static class Decoder {
        public byte[] decode(String src) {
            // java.util.Base64 throws IllegalArgumentException for malformed input, and it
            // propagates to the caller.
            return java.util.Base64.getDecoder().decode(src);
        }
    }
}
