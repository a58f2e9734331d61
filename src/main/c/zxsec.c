/*
 * libzxsec: the string cipher that the phone (com.belmevel.zxsec.Jni) and the HUD share.
 * Each byte of the (modified) UTF-8 text is mixed with the key and its position, and the
 * result is written as lowercase hex, so it is safe inside JSON. Null or empty input gives "".
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char DEFAULT_KEY[] = "zxsec";

static unsigned char mask(const char *key, size_t keylen, size_t i)
{
    return (unsigned char) (key[i % keylen] ^ (unsigned char) (i * 31 + 7));
}

static const char *key_of(JNIEnv *env, jstring jkey, size_t *len)
{
    const char *key = jkey ? (*env)->GetStringUTFChars(env, jkey, NULL) : NULL;
    if (key == NULL || key[0] == '\0') {
        if (key) (*env)->ReleaseStringUTFChars(env, jkey, key);
        *len = strlen(DEFAULT_KEY);
        return NULL;
    }
    *len = strlen(key);
    return key;
}

static int hexval(char c)
{
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

static jstring crypt(JNIEnv *env, jstring jstr, jstring jkey, int encrypt)
{
    if (jstr == NULL) return (*env)->NewStringUTF(env, "");
    const char *in = (*env)->GetStringUTFChars(env, jstr, NULL);
    size_t n = strlen(in), keylen, i, outlen = encrypt ? n : n / 2;
    const char *ukey = key_of(env, jkey, &keylen);
    const char *key = ukey ? ukey : DEFAULT_KEY;
    char *out = malloc(encrypt ? n * 2 + 1 : n / 2 + 1);
    static const char hex[] = "0123456789abcdef";
    int ok = encrypt || n % 2 == 0;

    for (i = 0; ok && i < outlen; i++) {
        if (encrypt) {
            unsigned char b = (unsigned char) in[i] ^ mask(key, keylen, i);
            out[2 * i] = hex[b >> 4];
            out[2 * i + 1] = hex[b & 15];
        } else {
            int hi = hexval(in[2 * i]), lo = hexval(in[2 * i + 1]);
            if (hi < 0 || lo < 0) ok = 0;
            else out[i] = (char) ((hi << 4 | lo) ^ mask(key, keylen, i));
        }
    }
    out[ok ? (encrypt ? n * 2 : outlen) : 0] = '\0';
    (*env)->ReleaseStringUTFChars(env, jstr, in);
    if (ukey) (*env)->ReleaseStringUTFChars(env, jkey, ukey);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_belmevel_zxsec_Jni_Jni_1encryptionStr(JNIEnv *env, jclass cls, jstring str, jstring key)
{
    return crypt(env, str, key, 1);
}

JNIEXPORT jstring JNICALL
Java_com_belmevel_zxsec_Jni_Jni_1decryptionStr(JNIEnv *env, jclass cls, jstring str, jstring key)
{
    return crypt(env, str, key, 0);
}
