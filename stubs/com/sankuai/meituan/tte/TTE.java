// Stand-in for the TTE crypto SDK (outside SDK, native): warm-up has no native library to load on
// this host; encryption is AES-GCM under a key derived from the cipher suite, environment and
// namespace, output Base64 of IV followed by the ciphertext.
package com.sankuai.meituan.tte;

import android.content.Context;

public final class TTE {
    private static volatile boolean warmedUp;

    /** Cipher suite of an instance: FIPS (type 3) or SM (type 4). */
    public enum CipherSuite {
        FIPS, SM
    }

    public enum Env {
        PROD, TEST
    }

    /** Settings of an instance. */
    public static final class Config {
        final CipherSuite cipherSuite;
        final Env env;
        final String namespace;

        Config(Builder builder) {
            this.cipherSuite = builder.cipherSuite;
            this.env = builder.env;
            this.namespace = builder.namespace;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            CipherSuite cipherSuite = CipherSuite.FIPS;
            Env env = Env.PROD;
            String namespace = "";

            public Builder setCipherSuite(CipherSuite cipherSuite) {
                this.cipherSuite = cipherSuite;
                return this;
            }

            public Builder setEnv(Env env) {
                this.env = env;
                return this;
            }

            public Builder setNamespace(String namespace) {
                this.namespace = namespace;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }

    private final javax.crypto.spec.SecretKeySpec key;

    private TTE() {
        this.key = null;
    }

    private TTE(Config config) {
        byte[] digest;
        try {
            digest = java.security.MessageDigest.getInstance("SHA-256").digest(
                    (config.cipherSuite + "/" + config.env + "/" + config.namespace).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        this.key = new javax.crypto.spec.SecretKeySpec(digest, 0, 16, "AES");
    }

    public static TTE instance(Context context, Config config) {
        return new TTE(config);
    }

    public String encryptAndBase64Encode(byte[] content) throws Exception {
        byte[] iv = new byte[12];
        new java.security.SecureRandom().nextBytes(iv);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key, new javax.crypto.spec.GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(content);
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
    }

    public static void warmUp(Context context) {
        warmedUp = true;
    }
}
