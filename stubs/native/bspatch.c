/*
 * Stand-in for the bspatch native library that com.ixvoro.android.bsdiff.BsDiffJNI loads: applies
 * a patch in the BSDIFF40 format (header, then bzip2 streams of control triples, diff bytes and
 * extra bytes) to an old file and writes the new one. Returns 0 on success, a negative number on
 * failure.
 */
#include <jni.h>
#include <bzlib.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static long long offtin(const unsigned char *b) {
    long long y = b[7] & 0x7F;
    for (int i = 6; i >= 0; i--) y = y * 256 + b[i];
    return (b[7] & 0x80) ? -y : y;
}

static unsigned char *readfile(const char *path, long long *size) {
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    fseek(f, 0, SEEK_END);
    *size = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *buf = malloc(*size + 1);
    if (buf && fread(buf, 1, *size, f) != (size_t) *size) { free(buf); buf = NULL; }
    fclose(f);
    return buf;
}

/* decompresses one bzip2 stream of len bytes into a new buffer */
static unsigned char *unbz(const unsigned char *src, long long len, long long *outlen) {
    unsigned int cap = 1 << 16;
    unsigned char *out = NULL;
    for (;;) {
        out = realloc(out, cap);
        unsigned int n = cap;
        int r = BZ2_bzBuffToBuffDecompress((char *) out, &n, (char *) src, (unsigned int) len, 0, 0);
        if (r == BZ_OK) { *outlen = n; return out; }
        if (r != BZ_OUTBUFF_FULL) { free(out); return NULL; }
        cap *= 2;
    }
}

static int bspatch(const char *oldpath, const char *newpath, const char *patchpath) {
    long long psize, oldsize, ctrllen, difflen, extralen;
    int rc = -1;
    unsigned char *patch = readfile(patchpath, &psize), *old = NULL, *ctrl = NULL, *diff = NULL, *extra = NULL, *out = NULL;
    if (!patch || psize < 32 || memcmp(patch, "BSDIFF40", 8) != 0) goto done;
    long long bzctrl = offtin(patch + 8), bzdiff = offtin(patch + 16), newsize = offtin(patch + 24);
    if (bzctrl < 0 || bzdiff < 0 || newsize < 0 || 32 + bzctrl + bzdiff > psize) { rc = -2; goto done; }
    old = readfile(oldpath, &oldsize);
    if (!old) { rc = -3; goto done; }
    ctrl = unbz(patch + 32, bzctrl, &ctrllen);
    diff = unbz(patch + 32 + bzctrl, bzdiff, &difflen);
    extra = unbz(patch + 32 + bzctrl + bzdiff, psize - 32 - bzctrl - bzdiff, &extralen);
    if (!ctrl || !diff || !extra) { rc = -4; goto done; }
    out = malloc(newsize + 1);
    long long newpos = 0, oldpos = 0, c = 0, d = 0, e = 0;
    while (newpos < newsize) {
        if (c + 24 > ctrllen) { rc = -5; goto done; }
        long long x = offtin(ctrl + c), y = offtin(ctrl + c + 8), z = offtin(ctrl + c + 16);
        c += 24;
        if (x < 0 || y < 0 || newpos + x > newsize || d + x > difflen) { rc = -5; goto done; }
        for (long long i = 0; i < x; i++) {
            unsigned char b = diff[d + i];
            if (oldpos + i >= 0 && oldpos + i < oldsize) b += old[oldpos + i];
            out[newpos + i] = b;
        }
        newpos += x; oldpos += x; d += x;
        if (newpos + y > newsize || e + y > extralen) { rc = -5; goto done; }
        memcpy(out + newpos, extra + e, y);
        newpos += y; e += y;
        oldpos += z;
    }
    FILE *f = fopen(newpath, "wb");
    if (!f) { rc = -6; goto done; }
    rc = fwrite(out, 1, newsize, f) == (size_t) newsize ? 0 : -6;
    if (fclose(f) != 0) rc = -6;
done:
    free(patch); free(old); free(ctrl); free(diff); free(extra); free(out);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_ixvoro_android_bsdiff_BsDiffJNI_bspatch(JNIEnv *env, jobject self, jstring oldPath, jstring newPath, jstring patchPath) {
    const char *o = (*env)->GetStringUTFChars(env, oldPath, NULL);
    const char *n = (*env)->GetStringUTFChars(env, newPath, NULL);
    const char *p = (*env)->GetStringUTFChars(env, patchPath, NULL);
    int rc = bspatch(o, n, p);
    (*env)->ReleaseStringUTFChars(env, oldPath, o);
    (*env)->ReleaseStringUTFChars(env, newPath, n);
    (*env)->ReleaseStringUTFChars(env, patchPath, p);
    return rc;
}
