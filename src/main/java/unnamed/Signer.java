/*
 * Computes a keyed SHA-1 signature over a text entirely in Java with its own SHA-1 routine, then
 * returns the percent-encoded text with the hex signature appended. sign is the only entry point,
 * and no state is kept between calls.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Signs the forum hand-off with the player's key: HMAC-SHA1 (RFC 2104) of the UTF-8 text under the
 * UTF-8 key. The result is the URL-encoded text, then "&sig=" and the 40 hex digits of the digest.
 */
final class Signer {
   private static final String HEX = "0123456789ABCDEF";
   private static Signer instance;

   static Signer getInstance() {
      if (instance == null) {
         instance = new Signer();
      }
      return instance;
   }

   final String sign(String key, String text) {
      byte[] data = utf8(text);
      byte[] k = utf8(key);
      // Keys over 64 bytes are first hashed down to 20 bytes; shorter keys are zero-filled to 64
      // bytes by the loop below.
      if (k.length > 64) {
         k = sha1(k);
      }
      // inner holds key xor 0x36 followed by the text, and outer holds key xor 0x5C followed by
      // the 20-byte inner hash, so a 3-byte text gives buffers of 67 and 84 bytes.
      byte[] inner = new byte[64 + data.length];
      byte[] outer = new byte[64 + 20];
      for (int i = 0; i < 64; i++) {
         int b = i < k.length ? k[i] : 0;
         inner[i] = (byte) (b ^ 0x36);
         outer[i] = (byte) (b ^ 0x5C);
      }
      System.arraycopy(data, 0, inner, 64, data.length);
      System.arraycopy(sha1(inner), 0, outer, 64, 20);
      byte[] mac = sha1(outer);
      StringBuffer out = new StringBuffer();
      for (int i = 0; i < data.length; i++) {
         int c = data[i] & 0xFF;
         // Letters, digits and -_.~ pass through unchanged; every other byte, including each byte
         // of a multi-byte UTF-8 character, becomes %XX, so a space becomes %20.
         if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '-' || c == '_' || c == '.' || c == '~') {
            out.append((char) c);
         } else {
            out.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 15));
         }
      }
      out.append("&sig=");
      for (int i = 0; i < mac.length; i++) {
         // Masking after the shift handles negative bytes: -1 shifted stays -1, and masked gives
         // 15, so the byte 0xFF prints as FF.
         out.append(HEX.charAt(mac[i] >> 4 & 15)).append(HEX.charAt(mac[i] & 15));
      }
      return out.toString();
   }

   private static byte[] utf8(String s) {
      try {
         return s.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         // Falls back to the platform's default encoding if UTF-8 is not supported.
         return s.getBytes();
      }
   }

   /**
    * SHA-1 (FIPS 180) of the whole message.
    */
   private static byte[] sha1(byte[] m) {
      // Rounds up to whole 64-byte blocks with room for the 0x80 byte and 8 length bytes: 55 bytes
      // fit in 64, while 56 or 67 bytes need 128.
      int n = ((m.length + 8) / 64 + 1) * 64;
      byte[] p = new byte[n];
      System.arraycopy(m, 0, p, 0, m.length);
      p[m.length] = (byte) 0x80;
      // The message length in bits goes big-endian into the last 8 bytes.
      long bits = (long) m.length * 8;
      for (int i = 0; i < 8; i++) {
         p[n - 1 - i] = (byte) (bits >>> 8 * i);
      }
      int[] h = {0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0};
      int[] w = new int[80];
      for (int off = 0; off < n; off += 64) {
         for (int t = 0; t < 16; t++) {
            int i = off + 4 * t;
            // Each block becomes sixteen big-endian 32-bit words.
            w[t] = (p[i] & 0xFF) << 24 | (p[i + 1] & 0xFF) << 16 | (p[i + 2] & 0xFF) << 8 | p[i + 3] & 0xFF;
         }
         for (int t = 16; t < 80; t++) {
            int x = w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16];
            w[t] = x << 1 | x >>> 31;
         }
         int a = h[0];
         int b = h[1];
         int c = h[2];
         int d = h[3];
         int e = h[4];
         for (int t = 0; t < 80; t++) {
            int f;
            int k;
            if (t < 20) {
               f = b & c | ~b & d;
               k = 0x5A827999;
            } else if (t < 40) {
               f = b ^ c ^ d;
               k = 0x6ED9EBA1;
            } else if (t < 60) {
               f = b & c | b & d | c & d;
               k = 0x8F1BBCDC;
            } else {
               f = b ^ c ^ d;
               k = 0xCA62C1D6;
            }
            int temp = (a << 5 | a >>> 27) + f + e + k + w[t];
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
         }
         h[0] += a;
         h[1] += b;
         h[2] += c;
         h[3] += d;
         h[4] += e;
      }
      byte[] out = new byte[20];
      for (int i = 0; i < 20; i++) {
         // The five state words are written out big-endian, four bytes each, giving 20 bytes.
         out[i] = (byte) (h[i / 4] >>> 24 - 8 * (i % 4));
      }
      return out;
   }
}
