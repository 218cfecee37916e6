/*
 * Native part of WallpaperListener: b() returns
 * [status, x, y, width, height, flipX, flipY] for the frame.
 * status is -1 when the licence check fails, else 0. The window's x is the page position
 * (0 to 1) from the home-screen offset, given in thousandths; a preview stays centred. The window
 * covers the whole viewport and is never flipped.
 */
#include <jni.h>
#include <string.h>

/*
 * SHA-256 of the publisher's signing certificate, as lowercase hex. It is not part of this source,
 * so a build of it is not the publisher's and fails the check.
 */
static const char PUBLISHER_CERT_SHA256[] = "";

static int licence_status = 1; /* 1: not checked yet, 0: licensed, -1: not licensed */

/* Digest of the app's first signing certificate, compared with the publisher's. */
static int check_licence(JNIEnv *env, jobject context) {
    jclass ctx_class = (*env)->GetObjectClass(env, context);
    jmethodID get_pm = (*env)->GetMethodID(env, ctx_class, "getPackageManager", "()Landroid/content/pm/PackageManager;");
    jmethodID get_name = (*env)->GetMethodID(env, ctx_class, "getPackageName", "()Ljava/lang/String;");
    jobject pm = (*env)->CallObjectMethod(env, context, get_pm);
    jobject name = (*env)->CallObjectMethod(env, context, get_name);
    jclass pm_class = (*env)->GetObjectClass(env, pm);
    jmethodID get_info = (*env)->GetMethodID(env, pm_class, "getPackageInfo", "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
    jobject info = (*env)->CallObjectMethod(env, pm, get_info, name, 64 /* GET_SIGNATURES */);
    if ((*env)->ExceptionCheck(env) || info == NULL) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    jfieldID sig_field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "signatures", "[Landroid/content/pm/Signature;");
    jobjectArray sigs = (jobjectArray) (*env)->GetObjectField(env, info, sig_field);
    if (sigs == NULL || (*env)->GetArrayLength(env, sigs) == 0) {
        return -1;
    }
    jobject sig = (*env)->GetObjectArrayElement(env, sigs, 0);
    jmethodID to_bytes = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, sig), "toByteArray", "()[B");
    jbyteArray cert = (jbyteArray) (*env)->CallObjectMethod(env, sig, to_bytes);

    jclass md_class = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID get_md = (*env)->GetStaticMethodID(env, md_class, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jobject md = (*env)->CallStaticObjectMethod(env, md_class, get_md, (*env)->NewStringUTF(env, "SHA-256"));
    jmethodID digest = (*env)->GetMethodID(env, md_class, "digest", "([B)[B");
    jbyteArray hash = (jbyteArray) (*env)->CallObjectMethod(env, md, digest, cert);
    if ((*env)->ExceptionCheck(env) || hash == NULL) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    jsize n = (*env)->GetArrayLength(env, hash);
    jbyte bytes[64];
    char hex[129];
    if (n > 64) {
        return -1;
    }
    (*env)->GetByteArrayRegion(env, hash, 0, n, bytes);
    for (jsize i = 0; i < n; i++) {
        static const char digits[] = "0123456789abcdef";
        hex[2 * i] = digits[(bytes[i] >> 4) & 15];
        hex[2 * i + 1] = digits[bytes[i] & 15];
    }
    hex[2 * n] = 0;
    return (PUBLISHER_CERT_SHA256[0] != 0 && strcmp(hex, PUBLISHER_CERT_SHA256) == 0) ? 0 : -1;
}

JNIEXPORT jfloatArray JNICALL Java_com_velvazo_toffee_WallpaperListener_b(JNIEnv *env, jobject self,
        jint offset, jboolean down, jboolean drag, jfloat pointX, jint pointY, jfloat borderWidth,
        jfloat borderHeight, jint deviceHeight, jboolean isPreview, jlong systemTime, jobject context) {
    if (licence_status == 1) {
        licence_status = check_licence(env, context);
    }
    float page = offset / 1000.0f;
    if (page < 0) page = 0;
    if (page > 1) page = 1;
    if (isPreview) page = 0.5f;

    jfloat result[7] = {(jfloat) licence_status, page, 0, 1, 1, 0, 0};
    jfloatArray array = (*env)->NewFloatArray(env, 7);
    (*env)->SetFloatArrayRegion(env, array, 0, 7, result);
    return array;
}
